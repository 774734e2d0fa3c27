/* Stand-in for the Toasty library, which no registry serves: an error toast in red. */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    /**
     * Ignores withIcon, unlike Toasty, which then shows an error icon.
     */
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(211, 47, 47));
        text.setPadding(32, 24, 32, 24);
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(duration);
        return toast;
    }
}
