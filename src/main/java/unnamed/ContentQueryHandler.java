/*
 * Asynchronous content query handler bound to the given resolver, adding no behaviour of its own.
 */
package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

public final class ContentQueryHandler extends AsyncQueryHandler {

    public ContentQueryHandler(ContentResolver contentResolver) {
        super(contentResolver);
    }
}
