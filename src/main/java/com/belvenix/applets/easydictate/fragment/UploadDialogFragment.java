/*
 * Shows a dialog where the user names a template, picks a document file and posts both to the
 * service's UploadTemplate endpoint together with the user and company ids. The browse button
 * opens a file picker, and onActivityResult stores the chosen file in f and enables the upload
 * button. The upload button checks the name and the connection, then submitAll sends a multipart
 * request. Its response is parsed by getContainer to pick a success or error message. Callers must
 * create the dialog through newInstance, because the listener and type it stores are read later in
 * onResume and after a successful upload.
 */
package com.belvenix.applets.easydictate.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.activity.FilePicker;
import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.activity.RecordActivity;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.helper.CloseListenser;
import com.belvenix.applets.easydictate.utility.AppConstants;
import com.belvenix.applets.easydictate.utility.FileUtils;
import com.belvenix.applets.easydictate.utility.TomCatCrashedException;
import com.belvenix.applets.easydictate.utility.Utils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.json.JSONException;

public class UploadDialogFragment extends DialogFragment {


    @BindView(R.id.et_Template)
    EditText ec_Template;

    @BindView(R.id.upload)
    Button upLoad;

    @BindView(R.id.browse)
    Button browse;

    @BindView(R.id.mClose)
    ImageView mClose;

    @BindView(R.id.pro)
    ProgressWheel pro;

    View view;

    private AppCompatActivity appCompatActivity;

    /**
     * Static, so every instance shares the listener from the latest newInstance call; it is
     * notified only after a successful upload, once the dialog is dismissed.
     */
    private static CloseListenser closeListener;
    /**
     * Request codes tell onActivityResult which picker answered: 1 for the FilePicker activity, 2
     * for the system chooser.
     */
    private static final int REQUEST_PICK_FILE = 1;
    private static final int REQUEST_PICK_FILE_NW = 2;
    String filepath;
    private Uri fileUri;
    /**
     * The file sent as template_path; it stays null until a pick succeeds, and the upload button
     * stays disabled until then.
     */
    private File f = null;
    private ResourceBundle sharedPref;
    /**
     * Static, set by newInstance; onResume uses it to choose which host activity to flag.
     */
    private static String type;
    private int PICK_REQUEST = 2;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // The host must be an AppCompatActivity or this cast throws ClassCastException; it is kept
        // for the picker intent, FileUtils.getPath and the Utils messages.
        appCompatActivity = (AppCompatActivity) context;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_upload_dialog, container, false);
        ButterKnife.bind(this, view);
        // The upload button starts disabled and dimmed to 0.2 alpha; only a successful pick in
        // onActivityResult restores it to full alpha.
        pro.setVisibility(View.GONE);
        upLoad.setEnabled(false);
        upLoad.setAlpha(0.2f);
        browse.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("IntentReset")
            public void onClick(View v) {
                // KitKat and later use the system chooser filtered by MIME type; older versions
                // fall back to FilePicker with an extension list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // setType clears the data URI set by the constructor, and setAction replaces
                    // ACTION_PICK, so the chooser sends a GET_CONTENT request limited by
                    // EXTRA_MIME_TYPES to Word, plain text, docx and RTF.
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/msword", "text/plain",
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/rtf"});
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_PICK_FILE_NW);
                } else {
                    Intent intent = new Intent(appCompatActivity, FilePicker.class);
                    ArrayList<String> extensions = new ArrayList<>();
                    extensions.add(".doc");
                    extensions.add(".docx");
                    extensions.add(".DOC");
                    extensions.add(".DOCX");
                    extensions.add(".txt");
                    extensions.add(".TXT");
                    extensions.add(".rtf");
                    extensions.add(".RTF");
                    intent.putStringArrayListExtra("accepted_file_extensions", extensions);
                    startActivityForResult(intent, REQUEST_PICK_FILE);
                }
            }
        });

        upLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a name of only spaces is rejected as well.
                if (TextUtils.isEmpty(ec_Template.getText().toString().trim())) {
                    ec_Template.setError("Template name should not be empty");
                    ec_Template.requestFocus();
                } else {
                    ec_Template.setError(null);
                    // Disabled before the request so a second tap cannot start a duplicate upload.
                    // When offline it is enabled again for a later try.
                    upLoad.setEnabled(false);

                    if (Utils.isOnline()) {
                        submitAll();
                    } else
                    {
                        upLoad.setEnabled(true);
                        Toast.makeText(getContext(), getString(R.string.network), Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shrinks and fades the window from full size to nothing over 300 ms; dismiss runs
                // only when the animation ends, so the animation stays visible.
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(getDialog().getWindow().getDecorView(),
                        PropertyValuesHolder.ofFloat("scaleX", 1, 0),
                        PropertyValuesHolder.ofFloat("scaleY", 1, 0),
                        PropertyValuesHolder.ofFloat("alpha", 1, 0));

                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                objectAnimator.setDuration(300);
                objectAnimator.start();
            }
        });


        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Removing the title bar and making the window background transparent leaves only the
        // layout's own shape visible; requestFeature has to run here, before any content is set.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return dialog;
    }

    /**
     * Sends the multipart POST with four fields: the file, the typed template name, the user id
     * and the company id. Every callback hides the progress wheel and re-enables the upload
     * button.
     */
    private void submitAll() {

        pro.setVisibility(View.VISIBLE);
        String url = AppConstants.ServiceURL + "UploadTemplate";
        AsyncHttpClient client = new AsyncHttpClient();

        final RequestParams params = new RequestParams();
        try {
            // Putting a File throws FileNotFoundException when the file can't be opened; that case
            // is logged and the progress wheel hidden.
            params.put("template_path", f);
            Log.d("res_str", "template_path" + f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.d("res_str", "template_path" + e.getMessage());
            pro.setVisibility(View.GONE);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // An empty string is sent when no company id has been saved.
        String company_id = prefs.getString("Company_id", "");
        params.add("template_name", ec_Template.getText().toString());
        params.add("phy_id", Utils.getSharedPreferenceValue("userid"));
        params.add("company_id", company_id);
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("res_str", "failure" + responseString);
                Utils.SuccessMsg(appCompatActivity, view, getString(R.string.wrong), getString(R.string.server), R.color.orange, 4000);
                pro.setVisibility(View.GONE);
                upLoad.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("res_str", "onSuccess" + responseString);
                pro.setVisibility(View.GONE);
                upLoad.setEnabled(true);

                try {
                    // getContainer either returns a non-null object or throws, and both of its
                    // exceptions land in the catch below.
                    ResponseData container = getContainer(responseString);
                    if (container != null) {

                        String error = container.getError();
                        String status = container.getUser_status();


                            // A null error means success: the green message shows for 3000 ms,
                            // then after 3010 ms, just past that message, the dialog closes and
                            // the listener is told.
                            if (error == null) {

                                Utils.SuccessMsg(appCompatActivity, view, getString(R.string.succes), "Successfully Uploaded", R.color.green, 3000);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                       dismiss();
                                        closeListener.closed();
                                    }
                                }, 3010);

                            } else {

                                // A user_status of "0" also dismisses the dialog after 3010 ms,
                                // but without notifying the listener.
                                if (status != null && status.equals("0")) {

                                    Utils.SuccessMsg(appCompatActivity, view, getString(R.string.admin), error, R.color.red, 3000);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismiss();
                                        }
                                    }, 3010);
                                }
                                // Whatever the status, the error text from the server is then
                                // shown in red for 3000 ms.
                                Utils.SuccessMsg(appCompatActivity, view, getString(R.string.wrong), error, R.color.red, 3000);


                            }



                    }
                } catch (JSONException | TomCatCrashedException e) {
                    e.printStackTrace();
                    Utils.SuccessMsg(appCompatActivity, view, getString(R.string.wrong), getString(R.string.server), R.color.orange, 4000);

                }
            }
        });

    }


    /**
     * The three branches together accept any parse in which error or return_data is non-null. For
     * example, {"error":"x"} is returned, while {} or a null parse throws TomCatCrashedException.
     * Gson syntax errors are rethrown as JSONException, carrying Gson's message.
     */
    private ResponseData getContainer(String result) throws TomCatCrashedException, JSONException {

        Gson gson = new Gson();

        try {
            ResponseData responseData = gson.fromJson(result, ResponseData.class);

            if (responseData != null && responseData.getError() == null && responseData.getReturn_data() != null)
                return responseData;
            else if (responseData != null && responseData.getError() != null && responseData.getReturn_data() == null)
                return responseData;
            else if (responseData != null && responseData.getError() != null && responseData.getReturn_data() != null)
                return responseData;
            throw new TomCatCrashedException();

        } catch (JsonSyntaxException ex) {
            throw new JSONException(ex.toString());
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result from the system chooser: FileUtils turns the content URI into a file path.
        if (requestCode == REQUEST_PICK_FILE_NW && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // To get tha file name with extension.
            Uri uri = data.getData();
            String path = FileUtils.getPath(appCompatActivity, uri);
            // A document whose content can't be had leaves the previous selection as it was.
            if (path == null) {
                return;
            }
            // Takes the text after the last '/', for example "/sdcard/a/notes.docx" gives
            // "notes.docx".
            String filename = path.substring(path.lastIndexOf("/") + 1);
            // The field filepath is set only on this route.
            f = new File(path);
            browse.setText(filename);
            upLoad.setEnabled(true);
            upLoad.setAlpha(1.0f);

            Log.d("galleryuri", "" + f);
            filepath = String.valueOf(f);
        } else {

            // A cancelled chooser (RESULT_CANCELED with null data), or one with no file path,
            // leaves the previous selection and button state unchanged.
            if (data != null && data.getStringExtra("file_path") != null) {

                // This local variable shadows the field, so the field filepath keeps its old value
                // on this route.
                String filepath = data.getStringExtra("file_path");
                f = new File(filepath);
                browse.setText(f.getName());
                upLoad.setEnabled(true);
                upLoad.setAlpha(1.0f);
            }
            Log.d("galleryuri11", "" + f);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Mirrors the close animation: on every start the window grows from zero to full size and
        // fades in over 300 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(getDialog().getWindow().getDecorView(),
                PropertyValuesHolder.ofFloat("scaleX", 0, 1),
                PropertyValuesHolder.ofFloat("scaleY", 0, 1),
                PropertyValuesHolder.ofFloat("alpha", 0, 1));
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters. {@link UploadDialogFragment}
     *
     * @return A new instance of fragment UploadDialogFragment.
     */
    public static UploadDialogFragment newInstance(CloseListenser listener,String type1) {
        // The values go into static fields, not fragment arguments, so the last call wins for
        // every instance.
        closeListener = listener;
        type = type1;
        return new UploadDialogFragment();
    }


    @Override
    public void onResume() {
        super.onResume();

        // "record" flags HomeActivity and "app" flags RecordActivity, compared without regard to
        // case; the host must be that class for the cast to work. A null or other type does
        // nothing.
        if(type != null && type.equalsIgnoreCase("record")){
            ((HomeActivity)appCompatActivity).other_activity = true;
        }else if(type != null && type.equalsIgnoreCase("app")){
            ((RecordActivity)appCompatActivity).other_activity = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
