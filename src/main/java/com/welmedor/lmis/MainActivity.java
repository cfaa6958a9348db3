/*
 * Logs a user in with a mobile number and password and keeps the returned id and name in the
 * "login_info" preferences. When a non-empty uid is already stored, onCreate sends the user
 * straight to Home and finishes. Otherwise the login button validates the input and calls the
 * login service asynchronously. On success it saves the id and name and opens Home, with the
 * button disabled and the progress bar visible while the call is in flight.
 */
package com.welmedor.lmis;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pojo.MyResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.RetrofitFactory;
import util.RetrofitServices;

public class MainActivity extends AppCompatActivity {


    @BindView(R.id.login_btn)
    MaterialButton loginBtn;
    @BindView(R.id.mob_et)
    TextInputEditText mobEt;
    @BindView(R.id.pwd_et)
    TextInputEditText pwdEt;
    @BindView(R.id.pb)
    ProgressBar pb;

    RetrofitServices services;
    SharedPreferences sdf;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);
        sdf = getSharedPreferences("login_info", MODE_PRIVATE);
        // The empty default makes a missing uid fail the length check below, so only a stored
        // non-empty id skips the login screen.
        String uid = sdf.getString("uid", "");
        Log.e("uid", uid);
        if (uid.length() > 0) {
            startActivity(new Intent(MainActivity.this, Home.class));
            finish();
        }


        loginBtn.setOnClickListener(
                (view -> {

                    String mob = mobEt.getText().toString().trim();
                    String pwd = pwdEt.getText().toString().trim();
                    if (TextUtils.isEmpty(mob)) {
                        mobEt.setError("this field is mandatory!");
                        mobEt.requestFocus();
                        return;
                    }

                    if (TextUtils.isEmpty(pwd)) {
                        pwdEt.setError("this field is mandatory!");
                        pwdEt.requestFocus();
                        return;
                    }

                    // Accepts ten digits starting with 7, 8 or 9, optionally preceded by "0" or by
                    // three characters each from '+', '9' and '1'. For example "9876543210",
                    // "09876543210" and "+919876543210" match, while "6876543210" fails on its
                    // first digit.
                    Pattern p = Pattern.compile("^(0|[+91]{3})?[7-9][0-9]{9}$");
                    Matcher m = p.matcher(mob);

                    if (!m.matches()) {
                        Snackbar.make(view, "please enter valid mobile phone!", Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    services = RetrofitFactory.getRetrofit().create(RetrofitServices.class);
                    Call<MyResponse> call = services.login(mob, pwd);
                    loginBtn.setEnabled(false);
                    pb.setVisibility(View.VISIBLE);
                    // Retrofit delivers these callbacks on the main thread, where the button and
                    // progress bar are restored before the result is examined.
                    call.enqueue(new Callback<MyResponse>() {
                        @Override
                        public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                            loginBtn.setEnabled(true);
                            pb.setVisibility(View.GONE);
                            MyResponse res = response.body();
                            // A non-success status has no body and takes the failure path.
                            if (res == null) {
                                onFailure(call, new IOException("HTTP " + response.code()));
                                return;
                            }
                            Log.e("myresponse", res.toString());

                            // A status of 0 means the credentials were rejected; any other status
                            // counts as success.
                            if (res.getStatus() == 0) {

                                Snackbar.make(view, "Invalid Mobile  or Password!", Snackbar.LENGTH_LONG).show();
                                return;
                            } else {

                                SharedPreferences.Editor edit = sdf.edit();
                                edit.putString("uid", res.getId());
                                edit.putString("uname", res.getName());
                                // commit writes synchronously, so the uid is stored before Home
                                // starts and a later launch skips this screen.
                                edit.commit();
                                startActivity(new Intent(MainActivity.this, Home.class));
                                finish();

                            }
                        }

                        @Override
                        public void onFailure(Call<MyResponse> call, Throwable t) {
                            loginBtn.setEnabled(true);
                            pb.setVisibility(View.GONE);
                            Snackbar.make(view, "Something went wrong!", Snackbar.LENGTH_LONG).show();
                            t.printStackTrace();
                        }
                    });


                })
        );

    }


}
