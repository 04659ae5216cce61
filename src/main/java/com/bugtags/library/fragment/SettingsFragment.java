/*
 * Chooses the logged-in or logged-out layout from the stored user and access token, then handles
 * the two buttons. Login calls LoginApi with this fragment as both the success and error listener;
 * logout clears the token and user locally. Both paths update the service's avatar through
 * setAvatar and close the screen, except a failed login, which keeps the screen open for another
 * try.
 */
package com.bugtags.library.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bugtags.library.BugtagsService;
import com.bugtags.library.R;
import com.bugtags.library.activity.BaseActivity2;
import com.bugtags.library.biz.Bugtags;
import com.bugtags.library.biz.LocationTracker;
import com.bugtags.library.rest.LoginApi;
import com.bugtags.library.utils.JsonObject2;

/** The settings screen: the logged-in user and log out, or log in with email and password. */
public class SettingsFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {
    private View loginButton;
    private EditText emailView;
    private EditText passwordView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.btg_fragment_settings, container, false);
        JsonObject2 user = LocationTracker.getInstance().getUser();
        // Both a stored user and a non-empty token are needed; with either one missing, the
        // logged-out form is shown.
        boolean loggedIn = user != null && !TextUtils.isEmpty(Bugtags.getAccessToken());
        ((TextView) view.findViewById(R.id.btg_settings_user)).setText(
                loggedIn ? user.getString("name") + " <" + user.getString("email") + ">" : "未登录");
        View logout = view.findViewById(R.id.btg_settings_logout);
        // The logout button and the login fields are shown in opposite cases, so only one of the
        // two flows is ever on screen.
        logout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(this);
        emailView = (EditText) view.findViewById(R.id.btg_settings_email);
        passwordView = (EditText) view.findViewById(R.id.btg_settings_password);
        loginButton = view.findViewById(R.id.btg_settings_login);
        loginButton.setOnClickListener(this);
        for (View v : new View[]{emailView, passwordView, loginButton}) {
            v.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        }
        return view;
    }

    /**
     * Starts BugtagsService with the URL start type and the address. Logout passes an empty
     * string.
     */
    private void setAvatar(String url) {
        Intent intent = new Intent(getActivity(), BugtagsService.class);
        intent.putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_URL);
        intent.putExtra(BugtagsService.URL_KEY, url);
        getActivity().startService(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the login and logout buttons get this listener, so any click other than login is
        // treated as logout.
        if (view == loginButton) {
            String email = emailView.getText().toString().trim();
            // The email is trimmed, but the password is taken exactly as typed.
            String password = passwordView.getText().toString();
            if (email.length() == 0 || password.length() == 0) {
                Toast.makeText(getActivity(), "请输入邮箱和密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The button stays disabled on success because the screen is popped; onErrorResponse
            // enables it again.
            loginButton.setEnabled(false);
            LoginApi.login(email, password, null, null, this, this);
        } else {
            LoginApi.logout();
            // An empty token is enough to make the next settings screen show the logged-out form.
            Bugtags.setAccessToken("");
            LocationTracker.getInstance().setUser(null);
            setAvatar("");
            ((BaseActivity2) getActivity()).popFragment();
        }
    }

    @Override
    public void onResponse(Object response) {
        // The reply can arrive after the fragment has left its activity. In that case nothing is
        // updated, not even the stored user.
        if (getActivity() == null) {
            return;
        }
        // The reply is read as data.user and data.access_token. The user's avatar address is
        // passed on to the service.
        JsonObject2 data = ((JsonObject2) response).getObject("data");
        JsonObject2 user = data.getObject("user");
        LocationTracker.getInstance().setUser(user);
        Bugtags.setAccessToken(data.getString("access_token"));
        setAvatar(user.getString("avatar"));
        Toast.makeText(getActivity(), "已登录：" + user.getString("name"), Toast.LENGTH_SHORT).show();
        ((BaseActivity2) getActivity()).popFragment();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (getActivity() == null) {
            return;
        }
        // Without a network response the message is empty; otherwise it is the "msg" field of the
        // body. An empty message falls back to the fixed network hint.
        String message = error.networkResponse == null ? ""
                : JsonObject2.parse(new String(error.networkResponse.data)).getString("msg");
        Toast.makeText(getActivity(), message.length() > 0 ? message : "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
        // Re-enabled so the user can try again.
        loginButton.setEnabled(true);
    }
}
