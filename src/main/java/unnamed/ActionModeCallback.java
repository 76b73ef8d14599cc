package unnamed;

import android.view.Menu;
import android.view.MenuItem;

/**
 * The four action-mode callbacks for ContextualActionMode. Click, create and prepare return
 * booleans, and destroy returns nothing.
 */
public interface ActionModeCallback
{
    boolean onActionItemClicked(final ContextualActionMode p0, final MenuItem p1);
    
    boolean onCreateActionMode(final ContextualActionMode p0, final Menu p1);
    
    void onDestroyActionMode(final ContextualActionMode p0);
    
    boolean onPrepareActionMode(final ContextualActionMode p0, final Menu p1);
}
