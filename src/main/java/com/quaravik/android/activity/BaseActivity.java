/*
 * Gives activities that extend it shared UI helpers: a non-cancelable loading dialog built in
 * onCreate, error and message popups, a keyboard hider, an error-list dialog and a logout routine.
 * Subclasses call showLoading before a network request and cancelLoading in its callbacks.
 * showLoading displays the dialog only when CommonUtils reports a connection and otherwise shows a
 * toast. logoutApp calls the sign-out API and, on success or failure alike, finishes the activity
 * and hands off to clearApp, which wipes the "quaraVik" preferences and opens the registration
 * screen in a new task.
 */
package com.quaravik.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.quaravik.android.R;
import com.quaravik.android.adapter.ErrorListAdapter;
import com.quaravik.android.responsemodels.ErrorsResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.webservices.ApiClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base class for the activities
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Built in onCreate, so subclasses must call super.onCreate before showLoading; until then it
     * is null and showLoading shows nothing.
     */
    private Dialog dialog;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.loading_dots);
        // Back presses cannot dismiss it, so only cancelLoading closes it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }


    /**
     * function to show loading dialog
     */
    public void showLoading() {
        Boolean isOnline = CommonUtils.isConnectedToInternet(this);
        // When offline the dialog is not shown but the caller still goes on with its request; a
        // later cancel on a dialog that is not showing has no effect.
        if (isOnline) {
            if (dialog != null) {
                dialog.show();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.notconnectedtointernet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * function to cancel loading dialog
     */
    public void cancelLoading() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Show the error
     */
    public void showError(String title, String message) {
        // Each call builds a new dialog, so repeated errors open one popup per call.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        sweetAlertDialog.setTitleText(title)
                .setContentText(message).show();
    }

    /**
     * Show message
     *
     * @param title
     * @param message
     */
    public void showMessage(String title, String message) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.setTitleText(title).setContentText(message).show();
    }


    /**
     * Signout the app
     */
    public void logoutApp() {
        showLoading();
        ApiClient.getInstance(this).signOut().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Both outcomes take the same steps, so the local data is cleared and the user is
                // logged out locally even when the server call fails.
                finish();
                cancelLoading();
                clearApp(getResources().getString(R.string.loggedoutsucessfully));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                finish();
                cancelLoading();
                clearApp(getResources().getString(R.string.loggedoutsucessfully));
            }
        });
    }

    /**
     * User signout command
     *
     * @param message
     */
    public void clearApp(String message) {
        mSharedPreferences = getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        // Removes every key in the "quaraVik" file, including customerId. commit writes
        // synchronously, so the cleared state is stored before the registration screen starts.
        mEditor.clear();
        mEditor.commit();
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so Back cannot return to
        // screens opened before logout.
        startActivity(new Intent(this, RegistrationActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * function to show alert
     */
    public void showAlert(String title, String message, Context con) {
        // The builder uses the passed context, while the title and button texts come from this
        // activity's resources.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(con);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        // Setting Negative "OK" Button
        alertDialog.setNegativeButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }


    /**
     * hide soft key board
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The window's own token works whether or not a view has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * function to show error list
     *
     * @param errorList
     */
    public void showErrorList(ArrayList<ErrorsResponse> errorList) {

        final Dialog errorDialog;
        // Uses a full-screen theme without a title bar; the transparent background lets any area
        // the layout leaves uncovered show the screen beneath.
        errorDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        errorDialog.setContentView(R.layout.dialog_error);
        // Back presses cannot close it, so btn_ok is the only way out.
        errorDialog.setCancelable(false);
        errorDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        RecyclerView rvErrorList = (RecyclerView) errorDialog.findViewById(R.id.rv_error);
        Button btn_ok = (Button) errorDialog.findViewById(R.id.btn_ok);

        // A one-column grid places one error per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(BaseActivity.this, 1);
        rvErrorList.setLayoutManager(mLayoutManager);
        rvErrorList.setHasFixedSize(true);
        rvErrorList.setAdapter(new ErrorListAdapter(this, errorList));

        errorDialog.show();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.cancel();
                errorDialog.dismiss();
            }
        });

    }
}
