/*
 * Shows the tiles passed to newInstance as toggle buttons and reports the chosen tile indexes to
 * the hosting activity. newInstance stores the tiles in the fragment arguments, and updateView
 * reads them back once the layout has a width. The selection lives in mSelectedIndexes, which the
 * button click handler and the OK handler share. It is saved in onSaveInstanceState and refilled
 * in onCreate, which runs before onCreateDialog, so the redrawn buttons keep their state. On OK
 * with at least one tile selected, the activity is cast to SwapDialogListener and receives the
 * set.
 */
package com.ixnetor.wordfeud.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.Tile;

import java.util.HashSet;
import java.util.Set;

public class SwapDialog extends DialogFragment {

    /**
     * Bundle key for the selected indexes, which are stored as an int array.
     */
    public static final String SELECTED_TILES_INDEXES = "selected_tiles_indexes";

    /**
     * The hosting activity must implement this, or the cast in the OK handler throws
     * ClassCastException.
     */
    public interface SwapDialogListener {
        void onTilesSelected(Set<Integer> selectedIndexes);
    }

    /**
     * Unselected tiles are drawn at about half opacity and selected tiles fully opaque.
     */
    private static final int DESELECTED_TILE_BUTTON_ALPHA = 127;
    private static final int SELECTED_TILE_BUTTON_ALPHA = 255;

    /**
     * Holds indexes into the tile array in argument order; duplicates collapse because it is a
     * set.
     */
    private HashSet<Integer> mSelectedIndexes = new HashSet<>();

    public static SwapDialog newInstance(Tile[] tiles) {
        SwapDialog dialog = new SwapDialog();
        Bundle args = new Bundle();
        // Tile must be Parcelable for this assignment, so each tile reference is stored as-is
        // under the "tiles" key.
        final Parcelable[] tileParcelables = new Parcelable[tiles.length];
        for (int i = 0; i < tiles.length; ++i) {
            tileParcelables[i] = tiles[i];
        }
        args.putParcelableArray("tiles", tileParcelables);
        dialog.setArguments(args);
        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the AlertDialog supplies the container, which is why
        // the lint warning is suppressed.
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.swap_dialog, null);

        // Create the bitmaps after the frame has been drawn so we know the view size and can use
        // that to scale the tile size.
        ViewTreeObserver vto = layout.getViewTreeObserver();
        // Before the first draw the layout has not been measured and getWidth() returns 0, so tile
        // sizing waits until then.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                updateView(layout);
                ViewTreeObserver vto = layout.getViewTreeObserver();
                // The listener removes itself so the buttons are built only once, not on every
                // frame.
                vto.removeOnPreDrawListener(this);
                return true;
            }
        });

        builder.setView(layout);
        builder.setMessage(R.string.select_tiles_to_swap);

        // Add the buttons
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // With nothing selected the dialog just closes and the listener is not called.
                if (!mSelectedIndexes.isEmpty()) {
                    SwapDialogListener listener = (SwapDialogListener) getActivity();
                    listener.onTilesSelected(mSelectedIndexes);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);

        // Create the AlertDialog object and return it
        final android.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Bundle holds int arrays rather than sets, so the set is flattened in whatever order the
        // HashSet iterates.
        int[] integers = new int[mSelectedIndexes.size()];
        int i = 0;
        for (Integer index : mSelectedIndexes) {
            integers[i++] = index;
        }
        outState.putIntArray(SELECTED_TILES_INDEXES, integers);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on first creation; non-null only when the fragment is rebuilt, for example after
        // rotation.
        if (savedInstanceState != null) {
            int[] intArray = savedInstanceState.getIntArray(SELECTED_TILES_INDEXES);
            if (intArray != null) {
                for (int i = 0; i < intArray.length; ++i) {
                    mSelectedIndexes.add(intArray[i]);
                }
            }
        }
    }

    private void updateView(final LinearLayout layout) {
        Tile[] tiles = getTileArguments();
        // Integer division splits the width evenly, e.g. width 1000 with 7 tiles gives 142 px per
        // button, and the bitmap is capped at 128 and stretched to fill the button.
        final int tileSize = layout.getWidth() / tiles.length;
        int bitmapSize = Math.min(128, tileSize);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the tile index set in the loop below.
                int index = (Integer) v.getTag();
                Drawable drawable = v.getBackground();
                if (mSelectedIndexes.contains(index)) {
                    mSelectedIndexes.remove(index);
                    drawable.setAlpha(DESELECTED_TILE_BUTTON_ALPHA);
                } else {
                    mSelectedIndexes.add(index);
                    drawable.setAlpha(SELECTED_TILE_BUTTON_ALPHA);
                }
                v.setBackgroundDrawable(drawable);
            }
        };
        for (int i = 0; i < tiles.length; ++i) {
            Tile tile = tiles[i];
            // Requires the swap_dialog layout to have at least as many Button children as there
            // are tiles, in the same order.
            Button tileButton = (Button) layout.getChildAt(i);

            String tileLetter = "" + tile.getLetter();
            // Blank tiles get an empty points string, so no number is drawn.
            String tilePoints = tile.isBlank() ? "" : String.valueOf(tile.getPoints());

            Bitmap bmp = TileBitmap.createTile(tileLetter, tilePoints, bitmapSize, getActivity());
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
            // Tiles restored from saved state start fully opaque.
            drawable.setAlpha(mSelectedIndexes.contains(i) ? SELECTED_TILE_BUTTON_ALPHA : DESELECTED_TILE_BUTTON_ALPHA);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tileSize, tileSize);
            tileButton.setLayoutParams(layoutParams);
            tileButton.setBackgroundDrawable(drawable);

            tileButton.setTag(i);
            tileButton.setOnClickListener(clickListener);
        }
    }

    private Tile[] getTileArguments() {
        // The array comes back typed Parcelable[], so each element is cast separately instead of
        // casting the whole array.
        Parcelable[] tileParcelables = getArguments().getParcelableArray("tiles");
        Tile[] tiles = new Tile[tileParcelables.length];
        for (int i = 0; i < tiles.length; ++i) {
            tiles[i] = (Tile) tileParcelables[i];
        }
        return tiles;
    }
}
