/*
 * Lists submitted documents in a RecyclerView and lets the user download one. Rows come from five
 * parallel string lists (file names, update times, type codes, file ids and transcript ids) read
 * at the same index. The overflow button opens a popup menu, and any item in it asks for
 * confirmation. On yes, downloadmode posts the file id to the service and, if the reply reports
 * success, starts the Download activity with the returned URL and the row's transcript id.
 */
package com.belvenix.applets.easydictate.adapter;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.activity.Download;
import com.belvenix.applets.easydictate.utility.AppConstants;

import cz.msebera.android.httpclient.Header;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class SubmitedAdapter extends RecyclerView.Adapter<SubmitedAdapter.ViewHolder> {

    private Context ctx;

    /**
     * The five lists are parallel. getItemCount counts only Lfilename, so each other list must
     * have at least as many entries, or binding and clicks throw IndexOutOfBoundsException.
     */
    private ArrayList<String> Lfilename;
    private ArrayList<String> Lupdate;
    private ArrayList<String> Ltrnstype;
    private ArrayList<String> Lfid;
    private ArrayList<String> Ltid;
    private static final int REQUEST_AUDIO = 1;
    private static final int REQUEST_STORAGE = 2;
    PopupMenu popupMenu;
    /**
     * Position of the row whose overflow was last clicked. It is one field shared by all rows.
     */
    int position;
    ArrayList<Long> list = new ArrayList<>();

    private DownloadManager downloadManager;
    private long refid;
    private Uri Download_Uri;
    String fileName, name;

    /**
     * Transcript id of the last clicked row, parsed from Ltid.
     */
    int trans_id;

    private AppCompatActivity appCompatActivity;

    public SubmitedAdapter(
            Context c, ArrayList<String> filename,
            ArrayList<String> updatetime,
            ArrayList<String> trnstype,
            ArrayList<String> fid,
            ArrayList<String> tid
             ) {
        this.ctx = c;
        // The lists are kept by reference, so changes the caller makes later show after a notify.
        this.Lfilename = filename;
        this.Lupdate = updatetime;
        this.Ltrnstype = trnstype;
        this.Lfid = fid;
        this.Ltid=tid;
        Log.d("Trans_mode_failure", "" + Lfilename);
    }

    @NonNull
    @Override
    public SubmitedAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_submited, parent, false);
        return new SubmitedAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmitedAdapter.ViewHolder holder, int position) {
        // One position indexes all five lists at once.
        String filename = Lfilename.get(position);
        holder.filename.setText(filename);

        // Example: "2024-03-05 14:30:00" is shown as "03/05/2024". If parsing fails, the date view
        // is emptied.
        String inputPattern = "yyyy-MM-dd HH:mm:ss";  // Input date format of the update time
        String outputPattern = "MM/dd/yyyy";  // Output date format

        // Both formats use the device's default locale. The input must match the pattern from its
        // start, and parse ignores any trailing text after the seconds.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.getDefault());
        try {
            Date date = inputFormat.parse(Lupdate.get(position));  // Parse the date string
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());
            String formattedDate = outputFormat.format(date);  // Format the date
            holder.date.setText(formattedDate);  // Set the formatted date in the TextView
        } catch (ParseException e) {
            holder.date.setText("");
            e.printStackTrace();
        }



        // Each known type code selects its icon. Other codes set none, so the recycled view keeps
        // its current image.
        String type = Ltrnstype.get(position);
        if (type.equals("M")) {
            holder.type.setImageResource(R.mipmap.ic_medical);
        } else if (type.equals("G")) {
            holder.type.setImageResource(R.mipmap.ic_general);

        } else if (type.equals("L")) {
            holder.type.setImageResource(R.mipmap.ic_legal);

        } else if (type.equals("MS")) {
            holder.type.setImageResource(R.drawable.ic_multispeaker);
        }


    }

    @Override
    public int getItemCount() {
        return Lfilename.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.filename)
        TextView filename;
        ImageView download;


        @BindView(R.id.date)
        TextView date;


        @BindView(R.id.type)
        ImageView type;


        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // The overflow view is found by hand rather than through @BindView, and the holder
            // itself is its click listener.
            download = v.findViewById(R.id.overflow);
            download.setOnClickListener(this);

        }


        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onClick(View view) {
            // Anchors the popup to this row's overflow button.
            PopupMenu popup = new PopupMenu(ctx, download);
            //inflating menu from xml resource
            popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

            // The file name and transcript id are stored in adapter fields; the download is handed
            // this row's transcript id, so a later click on another row does not change it.
            position = getAdapterPosition();
            name = Lfilename.get(position);
            String file_id = Lfid.get(position);
            // Ltid entries must be decimal integers. Anything else makes parseInt throw
            // NumberFormatException before the popup is shown.
            trans_id=Integer.parseInt(Ltid.get(position));
            final int row_trans_id = trans_id;
            Log.d("ooosiopn", " " + file_id + " name  " + name);
            //adding click listener
            popup.setOnMenuItemClickListener(item -> {

                // The dialog is built on the root view's context rather than on ctx.
                AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getRootView().getContext());

                builder.setMessage("Are you sure you want to Download this file? ");
                builder.setTitle("Download");
                builder.setIcon(R.drawable.mic2_burned);

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // name is the adapter field and is read when Yes is pressed, whereas
                        // row_trans_id and file_id were fixed when this row's popup opened.
                        downloadmode(file_id,name, row_trans_id);
                    }
                });
                //if user select "No", just cancel this dialog and continue with app
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();

                return true;
            });

            popup.show();

        }


    }


    /**
     * Posts file_id to the downloaddocument endpoint with a 60000 ms timeout. A network or HTTP
     * failure is only logged. The reply must be JSON with string fields status and msg. Status "1"
     * opens Download, and any other status shows a "Document is not Created" toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    final void downloadmode(String file_id, String file, int trans_id) {


        String actUrl = AppConstants.ServiceURL + "downloaddocument/";

        RequestParams params = new RequestParams();
        Log.d("Myurl", "  " + file_id);
        params.put("file_id", file_id);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(60000);
        asyncHttpClient.post(actUrl, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Log.d("Trans_mode_failure", "" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("Trans_mode_success", "" + responseString);
                try {

                    // Malformed JSON, a missing status or msg, or an msg that is not a valid URL
                    // all throw here. Each ends in the catch below, which only logs.
                    JSONObject jsonObject = new JSONObject(responseString);

                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    if (status.equals("1")) {
                        // The msg field is the document's URL only when the status is 1.
                        URL url = new URL(msg);
                        Log.d("Myurl", "  " + url);
                        Intent i = new Intent(ctx, Download.class);

                        // The URL is passed back as its string form under the key responceurl.
                        i.putExtra("responceurl", String.valueOf(url));
                        // The id of the row whose download was confirmed.
                        i.putExtra("trans_id", String.valueOf(trans_id));

                        ctx.startActivity(i);

                    } else {

                        Toast.makeText(ctx, "Document is not Created", Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    Log.d("errortranscript", " " + e.getMessage());
                }

            }

        });

    }
}
