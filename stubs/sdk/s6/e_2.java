package s6;

import com.sina.weibo.sdk.api.a_2;

/**
 * Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest (minified name; not served here):
 * a = transaction, b = multiMessage.
 */
public class e_2 {

    public String a;
    public a_2 b;
}
