/*
 * Downloads a text document from a URL passed in the intent, shows it in an editor, and lets the
 * user save the edits locally or upload them. onCreate checks storage permission and queues the
 * download. The onComplete receiver waits for that download's id and, after the user's OK,
 * resolves the file path and reads the file through displayOutput, which also wires the save and
 * submit buttons. Save overwrites the local file and renames it. Submit overwrites it, uploads it
 * and renames it when the server reports success. The fields paths, fileName, msg and conformation
 * carry state between these steps.
 */
package com.belvenix.applets.easydictate.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.utility.AppConstants;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Download extends AppCompatActivity {

    /**
     * Content URI of the finished download, set in onComplete and passed to ViewDocument after the
     * user confirms.
     */
    Uri path_uri;
    private Uri Download_Uri;
    private DownloadManager downloadManager;
    private long refid;
    /**
     * Ids of downloads started here; onComplete ignores other ids and shows its dialog only once
     * this list is empty.
     */
    ArrayList<Long> list = new ArrayList<>();
    String upLoadServerUri = null;
    Button editbtn,save,submit;
    TextView textView;
    EditText editText;
    /**
     * Absolute path of the downloaded file, set in displayOutput; saving, uploading and renaming
     * all act on it. Being static, it is shared by every instance of this screen.
     */
    private static String paths;
    LinearLayout layout1,layout2,layout3;
    ProgressBar progressBar;
    String transid;
    CheckBox checkbox1;
    /**
     * 1 if the verification box was checked when save or submit was pressed, else 0; sent as
     * is_verified.
     */
    int conformation;
    /**
     * Last segment of the download URL, used as the saved name and as the base of the renamed
     * file.
     */
    String fileName;
    /**
     * 1 after save, 2 after submit; changefilename uses it to pick its feedback.
     */
    int msg;
    String fullpath;
    TextView docname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        Intent intent = getIntent();
        // The 'responceurl' extra is the document URL; 'trans_id' is sent with the upload as
        // trs_id.
        String url = intent.getStringExtra("responceurl");
        transid= intent.getStringExtra("trans_id");

        Log.d("Testingresponse","  " +transid);

        upLoadServerUri= AppConstants.ServiceURL+"fileupdater/";

        checkbox1 = findViewById(R.id.verified);
        editbtn =  findViewById(R.id.edtdoc);
        save =  findViewById(R.id.savedoc);
        textView =  findViewById(R.id.txtdoc);
        editText =  findViewById(R.id.docedt);
        submit =  findViewById(R.id.sbtdoc);
        layout1 = findViewById(R.id.layout1);
        layout2 = findViewById(R.id.layout2);
        layout3 = findViewById(R.id.layout3);
        docname = findViewById(R.id.filenamedoc);
        progressBar =findViewById(R.id.barpro);


        downloadManager = (DownloadManager)this.getSystemService(DOWNLOAD_SERVICE);
        // Unregistered in onDestroy; only the downloads this screen tracks are handled.
        registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        Download_Uri = Uri.parse(url);
        String fullPath = String.valueOf(Download_Uri);
        // For a URL ending in /docs/report.txt this gives report.txt; with no slash, lastIndexOf
        // returns -1 and the whole string is kept.
        fileName = fullPath.substring(fullPath.lastIndexOf('/') + 1,fullPath.length());
        // When permission is missing, the check itself fires the system request and the dialog
        // only explains it; the download starts only in the else branch.
        boolean check = isStoragePermissionGranted();
        if(!check) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("Permission Required for Storage");
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isStoragePermissionGranted();
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();

        }
        else{
            progressBar.setVisibility(View.VISIBLE);
            Downloadfile(Download_Uri, fileName);
        }

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(onComplete);
        super.onDestroy();
    }


    /**
     * On API 23 and later without the grant, this asks the user (request code 1) and returns false
     * at once, without waiting for the answer.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Queues the file with the system DownloadManager into Downloads/VoiceDoc over Wi-Fi or mobile
     * data, not while roaming, and records its id for onComplete.
     */
    private void Downloadfile(Uri url, String name) {
        // Cleared first, so only the newest download is tracked.
        list.clear();
        DownloadManager.Request request = new DownloadManager.Request(url);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setTitle("VoiceDoc Downloading " + name);
        request.setDescription("Downloading " + name);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/VoiceDoc//" + name);
        refid = downloadManager.enqueue(request);
        list.add(refid);

    }

    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // The completion broadcast covers every download on the device, so other ids are
            // filtered out here.
            if (!list.contains(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1))) {
                return;
            }
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
            path_uri=downloadManager.getUriForDownloadedFile(id);
            Log.d("idurii", "id " + id + " uri " + path_uri + "refid" + refid);
            // id is a long, so it is boxed to Long and remove(Object) deletes that value, not the
            // element at an index.
            list.remove(id);

            if (list.isEmpty()) {

                // Fixed text matching the destination set in Downloadfile, not read back from the
                // download.
                String directoryName = "Download/VoiceDoc/";
                String downloaded = "saved to " + directoryName + fileName;

                AlertDialog alertDialog = new AlertDialog.Builder(Download.this).create();
                alertDialog.setTitle("Download Finished");
                alertDialog.setMessage(downloaded);
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ViewDocument(path_uri);
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        }
    };


    /**
     * Resolves the URI to a file path and shows its contents; any exception while resolving or
     * reading shows a toast and leaves the screen.
     */
    private void ViewDocument(Uri doc_name) {
        docname.setText(fileName);
        Log.d("uripathe","  "+doc_name);
        try {
            getRealPathFromURI(doc_name);
        }catch ( Exception e){
            Toast.makeText(this,"Unsupported file format cannot download", Toast.LENGTH_LONG).show();
            onBackPressed();
        }

    }

    /**
     * Queries the content resolver for the row behind the URI and takes its _data column as the
     * path; with no cursor, the URI's own path is used. The path then goes to displayOutput and
     * into fullpath, and exceptions reach ViewDocument's catch.
     */
    private String getRealPathFromURI(Uri uri) {

        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        String path;
        if (cursor == null) {
            path = uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            path = cursor.getString(idx);
            cursor.close();
        }
        displayOutput(path);
        fullpath= path;
        Log.d("uripathurl_fullpath"," "+fullpath);
        return path;

    }

    /**
     * Reads the whole file into the editor, switches to the edit layout and binds the save and
     * submit buttons. A read error is swallowed, leaving whatever text was read before it.
     */
    public void displayOutput(String inputFile){

        progressBar.setVisibility(View.GONE);
        paths= inputFile;
        File file = new File(paths);

        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            // readLine strips line endings and '\n' is added back after each line, so a file
            // without a final newline gains one.
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        }
        catch (IOException e) {

        }

        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.VISIBLE);


        try {
            editText.setText(text.toString());

        }catch ( Exception e){
            Toast.makeText(this,"Unsupported file format",  Toast.LENGTH_LONG).show();
            onBackPressed();
        }

       // Records the checkbox state, writes the edited text over the file, then renames it and
       // leaves the screen.
       save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg =1;
                if(checkbox1.isChecked()) {
                    conformation = 1;
                }
                else {
                    conformation = 0;
                }
                String str= editText.getText().toString();
                saveToFile(str);

            }
        });

        // Submit requires the checkbox. It overwrites the file and starts the upload; the rename
        // and its dialog come only from the upload's success callback.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                msg=2;
                if (checkbox1.isChecked()) {
                    conformation = 1;
                    String str = editText.getText().toString();
                    uploadFilesave(str);
                    doFileUpload(paths);
                } else {
                    Toast.makeText(Download.this, "Please Confirom Your Verification by Clicking Checkbox", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Overwrites the file at paths with the text plus the platform line separator, returning false
     * on an I/O error. Unlike saveToFile, it neither renames nor leaves the screen.
     */
    public boolean uploadFilesave(String str){
        try {
            File myFile = new File(paths);
            if (!myFile.exists()) {
                myFile.createNewFile();
            }
            FileOutputStream fOut = new FileOutputStream(myFile, false);
            fOut.write((str + System.getProperty("line.separator")).getBytes());
            Log.d("uripathurl_path_uri"," "+path_uri);

            return true;
        }
        catch (IOException e){
            return false;
        }
    }

    /**
     * Same write as uploadFilesave, then changefilename (msg is 1, so a toast) and back
     * navigation.
     */
    public boolean saveToFile(String data) {
        try {
            File myFile = new File(paths);
            if (!myFile.exists()) {
                myFile.createNewFile();
            }
            FileOutputStream fOut = new FileOutputStream(myFile, false);
            fOut.write((data + System.getProperty("line.separator")).getBytes());
            changefilename(paths);
            onBackPressed();
            Log.d("uripathurl_path_uri"," "+path_uri);

            return true;
        }
        catch (IOException e) {
            return false;
        }
    }

    /**
     * Posts the file as multipart form data with trs_id and is_verified; the reply arrives
     * asynchronously. If the file is missing, put throws before the other two fields are added and
     * the post is still sent.
     */
    private void doFileUpload(String paths){
        String url = AppConstants.ServiceURL+"fileupdater/";
        File myFile = new File(paths);

        Log.d("TAGsuccess", "myFile " + paths);
        RequestParams params = new RequestParams();

        try {
            params.put("file", myFile);
            params.put("trs_id", transid);
            params.put("is_verified", conformation);

            Log.d("upldids","  "+transid+"  "+conformation);

        } catch (FileNotFoundException e) {
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new TextHttpResponseHandler() {
            @SuppressLint("NewApi")
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("TAGsuccess", "onFailure " );
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                changefilename(paths);
                Log.d("TAGsuccess", "onSuccess " + responseString);
            }

        });

    }

    /**
     * In the parent folder of the given path, renames fileName to fileName_timestamp.doc, so
     * report.txt becomes report.txt_yyyy-MM-dd_HH-mm-ss.doc with the current time filled in.
     */
    private void changefilename(String name) {

        // Second resolution, so two renames within the same second produce the same name.
        String upldDate = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(new Date());
        String renamed = fileName+"_"+upldDate;
        String finalname = fileName+"_"+upldDate + ".doc";
        String parent = new File(name).getParent();
        File folder = new File(parent);
        File from = new File(folder, fileName);
        File to = new File(folder, finalname);
        from.renameTo(to);

        // Save (1) shows a toast; submit (2) shows a dialog naming the file without the .doc
        // suffix and leaves the screen on OK.
        if(msg==1){
            Toast.makeText(getApplicationContext(), "File saved in device successfully", Toast.LENGTH_LONG).show();
        }
        if(msg==2){
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("File updated successfully");
            alertDialog.setMessage("File name renamed to "+renamed);
            alertDialog.setCancelable(true);
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    });
            alertDialog.show();
        }


    }
}
