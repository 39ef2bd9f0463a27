package user.password;

import b9.c_2;
import b9.e_2;
import b9.i_2;
import b9.o_2;

import com.drasatro.mdays.model.ResultBean;

import retrofit2.Call;

/**
 * 类名：PasswordApi
 */

public interface PasswordApi {
    /**
     * 修改密码
     */
    @e_2
    @o_2("User/PostSetPassword")
    Call<ResultBean<String>> setPassword(@c_2("keyValue") String keyValue, @i_2("Cookie") String cookie);
}
