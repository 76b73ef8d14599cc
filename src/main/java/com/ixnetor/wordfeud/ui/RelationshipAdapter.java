/*
 * List adapter for relationships that keeps its own list instead of ArrayAdapter's storage. When
 * the list is empty it reports a single placeholder row, inflated from a layout the caller
 * supplies; otherwise AbstractFriendAdapter draws each row through the hooks here for the cached
 * avatar, the name and the avatar updater. insert keeps the list sorted by binary search, while
 * add appends. Only clear calls notifyDataSetChanged, so after add, insert or removeById the list
 * shows the change only once that is called.
 */
package com.ixnetor.wordfeud.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.service.WordFeudService;

import java.util.ArrayList;
import java.util.Collections;

public class RelationshipAdapter extends AbstractFriendAdapter<Relationship> {
    /**
     * View type of the placeholder row shown when there are no relationships.
     */
    public static final int VIEW_TYPE_ADD_RELATIONSHIP = 0;
    private static final int VIEW_TYPE_RELATIONSHIP_ENTRY = 1;

    private WordFeudService mWordFeudService;
    private int mAddRelationshipLayoutResourceId;
    private ArrayList<Relationship> mRelationships = new ArrayList<Relationship>();

    public RelationshipAdapter(Activity activityContext, WordFeudService wordFeudService,
                               int addRelationshipLayoutResourceId) {
        super(activityContext, 0, activityContext.getLayoutInflater(),
                wordFeudService.getAvatarSize());
        mWordFeudService = wordFeudService;
        mAddRelationshipLayoutResourceId = addRelationshipLayoutResourceId;
    }

    private WordFeudService getWordFeudService() {
        return mWordFeudService;
    }

    @Override
    public int getCount() {
        // The placeholder counts as a row: 0 relationships gives 1 row, and 3 give 3.
        return Math.max(mRelationships.size(), 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 of an empty list is the placeholder.
        if (position == 0 && mRelationships.size() == 0) {
            return VIEW_TYPE_ADD_RELATIONSHIP;
        } else {
            return VIEW_TYPE_RELATIONSHIP_ENTRY;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types, so the ListView recycles placeholder views and entry views separately.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ADD_RELATIONSHIP:
                view = getAddRelationshipView(convertView);
                break;

            case VIEW_TYPE_RELATIONSHIP_ENTRY:
            default:
                view = super.getView(position, convertView, parent);
                break;
        }
        return view;
    }

    protected View getAddRelationshipView(View convertView) {
        // Inflated with no parent, so the root layout params from the resource are not applied; a
        // recycled view is returned unchanged.
        return convertView == null ?
                getLayoutInflater().inflate(mAddRelationshipLayoutResourceId, null) :
                convertView;
    }

    @Override
    protected Bitmap getCachedAvatarBitmap(Relationship relationship) {
        return getWordFeudService().getAvatarIfCached(relationship.getId());
    }

    @Override
    protected String getFriendName(Relationship friend) {
        return friend.getPresentationName();
    }

    @Override
    protected Runnable createAvatarUpdater(Relationship relationship, ImageView avatarView) {
        return new RelationshipAvatarUpdater(getWordFeudService(), relationship, avatarView);
    }

    @Override
    public Relationship getItem(int position) {
        // Returns null for the placeholder row when the list is empty.
        return mRelationships.isEmpty() ? null : mRelationships.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The placeholder gets id -1; the other rows use the related user's id.
        return getItemViewType(position) == VIEW_TYPE_ADD_RELATIONSHIP ? -1 : getItem(position).getId();
    }

    @Override
    public void clear() {
        mRelationships.clear();
        notifyDataSetChanged();
    }

    @Override
    public void add(Relationship relationship) {
        // Appends without sorting; insert relies on the list being sorted by Relationship's
        // natural order.
        mRelationships.add(relationship);
    }

    public int insert(Relationship relationship) {
        // For a relationship with no equal element in the list, binarySearch returns -(insertion
        // point) - 1, and this turns it back into the index: a result of -3 gives 3 - 1 = 2.
        int insertionPoint = Collections.binarySearch(mRelationships, relationship) * -1 - 1;
        mRelationships.add(insertionPoint, relationship);
        return insertionPoint;
    }

    /**
     * Only the first relationship with that id is removed.
     */
    public void removeById(long relatedUserId) {
        for (int i = 0; i < mRelationships.size(); i++) {
            if (mRelationships.get(i).getId() == relatedUserId) {
                mRelationships.remove(i);
                break;
            }
        }
    }

    /**
     * Linear search by related user id; returns null when none matches.
     */
    public Relationship getRelationship(long userId) {
        for (int i = 0; i < mRelationships.size(); i++) {
            Relationship relationship = mRelationships.get(i);
            if (relationship.getId() == userId) {
                return relationship;
            }
        }
        return null;
    }
}
