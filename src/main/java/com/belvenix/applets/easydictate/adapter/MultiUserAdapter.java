/*
 * Lists saved user accounts so one can be switched to or removed. Tapping a name asks for
 * confirmation, then opens a PIN dialog for that position with this adapter as its close listener.
 * When that dialog calls closed(pos, from), the user's details are written into shared preferences
 * and the host listener is told. Tapping the delete icon asks for confirmation, deletes the user
 * through StoreAudioRecords, removes the row from the caller's own list and notifies the host.
 */
package com.belvenix.applets.easydictate.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.dao.MultiUserData;
import com.belvenix.applets.easydictate.fragment.PinDialogFragment;
import com.belvenix.applets.easydictate.helper.CloseListenser;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.Utils;

import java.util.List;

public class MultiUserAdapter extends RecyclerView.Adapter<MultiUserAdapter.ViewHolder> implements CloseListenser {

  private String activeuserid;
  private StoreAudioRecords dataBaseSavedData;
  private PinDialogFragment mPinDialog;
  private final List<MultiUserData> detail;
  private final AppCompatActivity mContext;
  /**
   * Outer listener, told through its no-argument closed after a switch or a delete.
   */
  private CloseListenser hostListener;
  /**
   * Always this adapter. It is passed to PinDialogFragment so the dialog's result comes back into
   * closed(int, String).
   */
  private CloseListenser closeListenser;

  /**
   *
   * constructor MultiUserAdapter
   * @param details List<MultiUserData>
   * @param context AppCompatActivity
   * @param hostListener CloseListenser
   */
  public MultiUserAdapter(List<MultiUserData> details, AppCompatActivity context, CloseListenser hostListener) {
    detail = details;
    mContext = context;
    closeListenser = this;
    // Built once from the activity; here it is used only to delete users.
    this.dataBaseSavedData = new StoreAudioRecords(context);
    this.hostListener = hostListener;
  }

  /**
   * method onCreateViewHolder
   *
   * @param parent ViewGroup
   * @param i      int
   * @return MultiUser.ViewHolder
   */
  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_multiuser_adapter, parent, false);
    return new ViewHolder(view);
  }

  /**
   * method onBindViewHolder
   *
   * @param holder   MultiUser.ViewHolder
   * @param position int
   */
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

    MultiUserData user = detail.get(position);
    String lastName = user.getLast_name();
    String firstName = user.getFirst_name();
    // Name shown as "Last, First" when both parts are non-empty.
    String display_name = returnName(firstName, lastName);

    //Setting Texts
    holder.mTvUser1.setText(display_name);

    // The account icon is fetched and tinted with colorAccent using MULTIPLY on every bind.
    Drawable img = mContext.getResources().getDrawable(R.drawable.ic_account_white_24dp);
    img.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY));
    holder.pro_image.setImageDrawable(img);

  }

  /**
   *
   * method returnName
   * @param fn first_name
   * @param ln last_name
   * @return Name
   */
  private String returnName(String fn, String ln) {
    // Examples: "Ann" and "Lee" give "Lee, Ann"; "Ann" and null give "Ann"; null and "Lee" give
    // "Lee". When one part is empty and the other non-null, the first name is returned unchanged,
    // so "" and "Lee" give "".
    String name = fn;

    if (fn != null && ln != null && fn.length() > 0 && ln.length() > 0) {
      name = ln + ", " + fn;
    } else if (fn != null && ln == null) {
      name = fn;
    } else if (ln != null && fn == null) {
      name = ln;
    }
    return name;
  }

  @Override
  public int getItemCount() {
    return detail.size();
  }

  /**
   *
   * method remove
   * @param viewPosition int
   */
  private void remove(int viewPosition) {
    // Removes the entry from the caller's list itself, then redraws every row. viewPosition must
    // be a valid index into detail.
    detail.remove(viewPosition);
    notifyDataSetChanged();
  }

  /**
   *
   * method switchUser
   * @param viewPosition int
   */
  private void switchUser(int viewPosition) {
    // Copies each account field of the chosen user into shared preferences under fixed keys.
    // userid and activeuserid both receive the user id, and AlreadyLogin is set to 1.
    MultiUserData user = detail.get(viewPosition);
    Utils.updateSharedPreference("AlreadyLogin", 1);
    Utils.updateSharedPreference("userid", user.getUser_id());
    Utils.updateSharedPreference("FName", user.getFirst_name());
    Utils.updateSharedPreference("LName", user.getLast_name());
    Utils.updateSharedPreference("Address", user.getAddress());
    Utils.updateSharedPreference("Phone", user.getPhone());
    Utils.updateSharedPreference("Mail", user.getEmail());
    Utils.updateSharedPreference("password", user.getPassword());
    Utils.updateSharedPreference("createdate", user.getCreated_date());
    Utils.updateSharedPreference("pin", user.getIpin());
    Utils.updateSharedPreference("tattime", user.getDefault_tat());
    Utils.updateSharedPreference("activeuserid", user.getUser_id());
    Utils.updateSharedPreference("app_status", user.getApp_status());
  }

  /**
   * pos is the position handed to PinDialogFragment.instance when the dialog was opened, so it
   * names the row to switch to.
   */
  @Override
  public void closed(int pos, String from) {
    // The preferences are rewritten before the outer listener is told.
    switchUser(pos);
    hostListener.closed();
  }

  /**
   * The no-argument form does nothing here; only the positional form leads to a switch.
   */
  @Override
  public void closed() {
    
  }

  /**
   * class MultiUser.ViewHolder
   *
   */
  class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Binding views using Butterknife library
     */
    @BindView(R.id.tv_user1)
    TextView mTvUser1;
    @BindView(R.id.delete_user)
    ImageView delete_user;
    @BindView(R.id.pro_image)
    ImageView pro_image;

    /**
     * constructor MultiUser.ViewHolder
     *
     * @param itemView View
     */
    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // Each name tap builds a fresh listener and a Yes/No dialog; only Yes goes on to the PIN
      // step.
      mTvUser1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                  // The position is read again at click time, so the row's current position picks
                  // both the user id and the PIN passed to the dialog.
                  activeuserid = detail.get(getAdapterPosition()).getUser_id();
                  FragmentManager fm = mContext.getSupportFragmentManager();
                  mPinDialog = PinDialogFragment.instance(getAdapterPosition(), closeListenser, "add", detail.get(getAdapterPosition()).getIpin());
                  // Not cancelable, so the PIN dialog can be left only through its own controls.
                  mPinDialog.setCancelable(false);
                  mPinDialog.show(fm, "PinDialog");
                  dialog.dismiss();

                  break;

                case DialogInterface.BUTTON_NEGATIVE:
                  dialog.dismiss();
                  break;
              }
            }
          };

          AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
          builder.setMessage(mContext.getString(R.string.switch_account)).setPositiveButton("Yes", dialogClickListener)
              .setNegativeButton("No", dialogClickListener).show();

        }
      });
      // Same Yes/No pattern as the name tap. Yes deletes the database record first, then the list
      // entry, using the row's position at click time.
      delete_user.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                  //remove multiuser detail from db
                  dataBaseSavedData.deleteUserdata(detail.get(getAdapterPosition()).getUser_id());
                  //remove multiuser detail from Recycle

                  remove(getAdapterPosition());
                  // The host is told only after both the database record and the list entry are
                  // gone.
                  hostListener.closed();

                  dialog.dismiss();

                  break;

                case DialogInterface.BUTTON_NEGATIVE:

                  dialog.dismiss();
                  break;
              }
            }
          };

          AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
          builder.setMessage(mContext.getString(R.string.remove_account)).setPositiveButton("Yes", dialogClickListener)
              .setNegativeButton("No", dialogClickListener).show();

        }
      });


    }
  }
}
