/*
 * Retrofit declarations for three form-encoded POST calls that add, list and delete backgrounds;
 * each sends one keyValue form field plus a Cookie header and yields a ResultBean carrying a
 * String.
 */
package background;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import com.drasatro.mdays.model.ResultBean;

import retrofit2.Call;

public interface BackgroundApi {

    @POST("User/PostAddBackground")
    @FormUrlEncoded
    Call<ResultBean<String>> addBackground(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

    @POST("User/PostUserBackgroundList")
    @FormUrlEncoded
    Call<ResultBean<String>> queryBackgrounds(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

    @POST("User/PostDeleteBackground")
    @FormUrlEncoded
    Call<ResultBean<String>> deleteBackground(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

}
