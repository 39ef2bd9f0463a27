package background;

import http.FormEncoded;
import http.HeaderValue;
import http.PostPath;
import http.FieldName;

import com.drasatro.mdays.model.ResultBean;

import retrofit2.Call;

/**
 * Each endpoint posts one form field, keyValue, and sends the cookie as a header. Responses come
 * back as ResultBean<String>.
 */
public interface BackgroundApi {

    @PostPath("User/PostAddBackground")
    @FormEncoded
    Call<ResultBean<String>> addBackground(@FieldName("keyValue") String keyValue, @HeaderValue("Cookie") String cookie);

    @PostPath("User/PostUserBackgroundList")
    @FormEncoded
    Call<ResultBean<String>> queryBackgrounds(@FieldName("keyValue") String keyValue, @HeaderValue("Cookie") String cookie);

    @PostPath("User/PostDeleteBackground")
    @FormEncoded
    Call<ResultBean<String>> deleteBackground(@FieldName("keyValue") String keyValue, @HeaderValue("Cookie") String cookie);

}
