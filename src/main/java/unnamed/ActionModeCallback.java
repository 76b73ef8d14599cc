package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The four action-mode callbacks for ActionMode. Click, create and prepare return
 * booleans, and destroy returns nothing.
 */
public interface ActionModeCallback
{
    boolean onActionItemClicked(final ActionMode p0, final MenuItem p1);
    
    boolean onCreateActionMode(final ActionMode p0, final Menu p1);
    
    void onDestroyActionMode(final ActionMode p0);
    
    boolean onPrepareActionMode(final ActionMode p0, final Menu p1);
}
