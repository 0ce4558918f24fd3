package net.sytador.common.facebook;

/**
 * Answer of a social sign-in (FacebookLogin, GoogleLogin): the signed-in user's account fields,
 * handed on to the web page.
 */
public interface LoginCompleteListener {
    void onLoginComplete(String userId, String userEmail, String userName, String userGender, String bsUids, String token);
}
