/*
 * Carries a page's index, name and loaded flag across Android Parcel boundaries. writeToParcel
 * writes the three fields in a fixed order, and the protected constructor, reached through
 * CREATOR, reads them back in that same order, so the two must change together.
 */
package tv.yixia.bobo.hd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PageDataBean implements Parcelable {

    private int pageIndex;
    private String pageName;
    private boolean loaded;

    protected PageDataBean(Parcel in) {
        pageIndex = in.readInt();
        pageName = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        this.loaded = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageIndex);
        dest.writeString(this.pageName);
        dest.writeByte(this.loaded ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<PageDataBean> CREATOR = new Creator<PageDataBean>() {
        @Override
        public PageDataBean createFromParcel(Parcel in) {
            return new PageDataBean(in);
        }

        @Override
        public PageDataBean[] newArray(int size) {
            return new PageDataBean[size];
        }
    };

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
