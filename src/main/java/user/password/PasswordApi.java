package user.password;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import com.drasatro.mdays.model.ResultBean;

import retrofit2.Call;

/**
 * 类名：PasswordApi
 */

public interface PasswordApi {
    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("User/PostSetPassword")
    Call<ResultBean<String>> setPassword(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);
}
