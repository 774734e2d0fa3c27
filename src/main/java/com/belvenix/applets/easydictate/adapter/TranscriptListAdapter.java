/*
 * Shows a menu of transcript categories, each row an icon, a name and a bracketed count, and
 * starts TranscriptActivity for the row chosen. onBindViewHolder reads the TranscriptItems entry
 * at the row's position and tints its icon with the icons colour. The holder's click listener maps
 * only the row position to a category key and page number. It therefore relies on the list order:
 * the first four rows are submit, list, signed and archived.
 */
package com.belvenix.applets.easydictate.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.activity.TranscriptActivity;
import com.belvenix.applets.easydictate.dao.TranscriptItems;

import java.util.List;

public class TranscriptListAdapter extends RecyclerView.Adapter<TranscriptListAdapter.viewHolder> {

    private List<TranscriptItems> transcriptItems;
    private AppCompatActivity context;

    public TranscriptListAdapter(AppCompatActivity context, List<TranscriptItems> transcriptItems) {
        this.context = context;
        this.transcriptItems = transcriptItems;
    }

    @NonNull
    @Override
    public TranscriptListAdapter.viewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transcript_list_template, viewGroup, false);
        return new TranscriptListAdapter.viewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull TranscriptListAdapter.viewHolder viewHolder, int position) {
        TranscriptItems items = transcriptItems.get(position);
        // getIcon supplies a drawable resource id, which is resolved against the activity context.
        Drawable drawable = ContextCompat.getDrawable(context, items.getIcon());
        // getDrawable may return null. In that case the tint is skipped and setImageDrawable(null)
        // leaves the row with no icon.
        if (drawable != null) {
            // SRC_ATOP paints the colour only over the drawable's non-transparent pixels, so the
            // icon keeps its shape.
            drawable.setColorFilter(ContextCompat.getColor(context, R.color.icons), PorterDuff.Mode.SRC_ATOP);
        }
        viewHolder.icon.setImageDrawable(drawable);
        viewHolder.name.setText(items.getName());
        // The count is wrapped in parentheses, so 5 is shown as "(5)".
        viewHolder.count.setText("(" + items.getCount() + ")");
    }

    @Override
    public int getItemCount() {
        return transcriptItems.size();
    }

    class viewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.count)
        TextView count;

        viewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows 0 to 3 send types submit, list, signed and archived, with "pos" one
                    // greater than the row index (row 0 sends 1, row 3 sends 4). All of them send
                    // "from" as "login" and use request code 2, so each result returns to the
                    // activity under that code. Any other position, including -1 while layout is
                    // pending, starts nothing.
                    if (getAdapterPosition() == 0) {
                        context.startActivityForResult(new Intent(context, TranscriptActivity.class).putExtra("from", "login").putExtra("type", "submit").putExtra("pos", 1), 2);
                    } else if (getAdapterPosition() == 1) {
                        context.startActivityForResult(new Intent(context, TranscriptActivity.class).putExtra("from", "login").putExtra("type", "list").putExtra("pos", 2), 2);
                    } else if (getAdapterPosition() == 2) {
                        context.startActivityForResult(new Intent(context, TranscriptActivity.class).putExtra("from", "login").putExtra("type", "signed").putExtra("pos", 3), 2);
                    } else if (getAdapterPosition() == 3) {
                        context.startActivityForResult(new Intent(context, TranscriptActivity.class).putExtra("from", "login").putExtra("type", "archived").putExtra("pos", 4), 2);
                    }
                }
            });

        }
    }

}
