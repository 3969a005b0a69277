// Stand-in for the maker's share module (com.elnoren.share.intent): ready-made share intents.
package com.elnoren.share.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ShareIntentFactory {

    /** An intent that writes an e-mail; callers add EXTRA_EMAIL and start it. */
    public static Intent createEmailIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        return intent;
    }
}
