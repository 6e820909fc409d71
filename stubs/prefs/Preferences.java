// Stands for AndroidX's PreferenceManager.getDefaultSharedPreferences.
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preferences {

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

}
