/*
 * Models a node in a tree of files and folders, parsed from JSON or built from a local path or a
 * list of children, and passed between Android components as a Parcelable. Each node may hold
 * child nodes, and the helpers tell leaves from inner nodes and files from folders. Equality and
 * hashing use only the id, and parceling recurses into the children through the same CREATOR.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TreeFile extends BaseParcelableDataModel {

    @SerializedName("id")
    private String mId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("subtitle")
    private String mSubtitle;
    @SerializedName("desc")
    private String mDesc;
    @SerializedName("childrenInfo")
    private List<TreeFile> mChildrenInfo;
    @SerializedName("parentId")
    private String mParentId;
    @SerializedName("fileUrl")
    private String mFileUrl;
    @SerializedName("imageUrl")
    private String mImageUrl;


    public TreeFile() {
    }


    // The id is the last path segment of the given file path
    public TreeFile(String filePath) {
        mFileUrl = filePath;
        // Pattern.quote is needed because split takes a regex and the separator may be a
        // backslash. For example, with "/" as separator, "docs/slides/a.pdf" gives id "a.pdf" and
        // "docs/" gives "docs".
        String[] pathSegments = filePath.split(Pattern.quote(File.separator));
        // split drops trailing empty strings, so a path made only of separators, such as "/",
        // gives an empty array and the whole path becomes the id.
        if (pathSegments.length > 0) {
            mId = pathSegments[pathSegments.length - 1];
        } else {
            mId = filePath;
        }
    }


    public TreeFile(List<TreeFile> children) {
        // Copies the list, so later changes to the caller's list do not alter this node; no id,
        // title or URL is set.
        mChildrenInfo = new ArrayList<>(children);
    }


    public String getTitle() {
        return getStringProperty(mTitle);
    }


    public void setTitle(String title) {
        this.mTitle = title;
    }


    public String getSubtitle() {
        return getStringProperty(mSubtitle);
    }


    public String getDescription() {
        return getStringProperty(mDesc);
    }


    public List<TreeFile> getChildrenInfo() {
        return getCollectionProperty(mChildrenInfo);
    }


    public String getParentId() {
        return getStringProperty(mParentId);
    }


    public String getFileUrl() {
        return getStringProperty(mFileUrl);
    }


    public String getImageUrl() {
        return getStringProperty(mImageUrl);
    }


    public boolean isLeaf() {
        return mChildrenInfo == null || mChildrenInfo.isEmpty();
    }


    public String getId() {
        return getStringProperty(mId);
    }


    /**
     * True only when there is at least one child and none of them has children; for example [leaf,
     * leaf] gives true, [leaf, node with one child] gives false, and no children gives false.
     */
    public boolean areAllChildrenLeafs() {
        if (mChildrenInfo == null || mChildrenInfo.isEmpty()) {
            return false;
        }

        for (TreeFile file : mChildrenInfo) {
            if (!file.isLeaf()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Folder status depends only on an empty file URL, not on children, so a node with a URL
     * counts as a file even if it has children.
     */
    public boolean isFolder() {
        return getFileUrl().isEmpty();
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof TreeFile)) {
            return false;
        }

        TreeFile treeFile = (TreeFile) obj;

        // Two nodes without ids are equal to each other; hashCode gives 0 for them to match.
        return mId != null ? mId.equals(treeFile.mId) : treeFile.mId == null;
    }


    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mSubtitle);
        dest.writeString(mDesc);
        // Each child writes itself the same way, so the whole subtree is written depth-first and
        // the constructor rebuilds it through TreeFile.CREATOR.
        dest.writeTypedList(mChildrenInfo);
        dest.writeString(mParentId);
        dest.writeString(mFileUrl);
        dest.writeString(mImageUrl);
    }


    protected TreeFile(Parcel in) {
        super(in);
        this.mId = in.readString();
        this.mTitle = in.readString();
        this.mSubtitle = in.readString();
        this.mDesc = in.readString();
        this.mChildrenInfo = in.createTypedArrayList(TreeFile.CREATOR);
        this.mParentId = in.readString();
        this.mFileUrl = in.readString();
        this.mImageUrl = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }


    public static final Parcelable.Creator<TreeFile> CREATOR = new Parcelable.Creator<TreeFile>() {
        @Override
        public TreeFile createFromParcel(Parcel source) {
            return new TreeFile(source);
        }


        @Override
        public TreeFile[] newArray(int size) {
            return new TreeFile[size];
        }
    };

}
