package com.brivania.platform.oversea.login;

import sdk.oversea.internal.core.holder.PlatLoginHolder;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.brivania.platform.oversea.login.autoLogin.AutoLoginFragment;
import com.brivania.platform.oversea.login.firstlogin.FirstLoginFragment;

/**
 * Hosts the login screen (FirstLoginFragment) or, with type "autoLogin", the auto login dialog.
 * The login screen registers itself in PlatLoginHolder, so a Facebook login started from it
 * reports its success here.
 */
public class FYPOLoginActivity extends FragmentActivity implements PlatLoginHolder.LoginPresenter {
    public static final String AUTO_LOGIN = "autoLogin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        if (AUTO_LOGIN.equals(getIntent().getStringExtra("type"))) {
            new AutoLoginFragment().show(getSupportFragmentManager(), AUTO_LOGIN);
        } else {
            PlatLoginHolder.getInstance().loginPresenter = this;
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FirstLoginFragment()).commit();
        }
    }

    @Override
    public void onLoginSucceeded() {
        PlatLoginHolder.getInstance().loginPresenter = null;
        if (!isFinishing()) {
            finish();
        }
    }
}
