package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import support.collection.CacheMap;

class c_2 extends VersionedParcel {
    private final SparseIntArray d = new SparseIntArray();
    private int i = -1;

    // Current read position (& next field id) from the current block, if any
    private int j = 0;
    private int k = -1;

    private final Parcel e;
    private final int f;
    private final int g;
    private final String h;

    c_2(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
                new CacheMap(),
                new CacheMap(),
                new CacheMap());
    }

    private c_2(Parcel parcel, int start, int end, String prefix,
                CacheMap readCache,
                CacheMap writeCache, CacheMap cacheKeys) {
        super(readCache, writeCache, cacheKeys);
        e = parcel;
        f = start;
        g = end;
        j = f;
        h = prefix;
    }

    @Override
    public void writeInt(int val) {
        e.writeInt(val);
    }

    @Override
    public void writeParcelable(Parcelable p) {
        e.writeParcelable(p, 0);
    }

    @Override
    public void writeString(String s) {
        e.writeString(s);
    }

    @Override
    protected CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(e);
    }

    @Override
    public boolean readBoolean() {
        return e.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int n = e.readInt();
        if (n < 0) {
            return null;
        } else {
            byte[] b = new byte[n];
            e.readByteArray(b);
            return b;
        }
    }

    @Override
    protected void writeCharSequence(CharSequence val) {
        TextUtils.writeToParcel(val, e, 0);
    }

    @Override
    public void closeField() {
        if (i >= 0) {
            final int sizePosition = d.get(i);
            final int confirmedSize = e.dataPosition();
            e.setDataPosition(sizePosition);
            e.writeInt(confirmedSize - sizePosition);
            e.setDataPosition(confirmedSize);
        }
    }

    @Override
    public void setOutputField(int fieldId) {
        closeField();
        i = fieldId;
        d.put(fieldId, e.dataPosition());
        e.writeInt(0);
        e.writeInt(fieldId);
    }

    @Override
    protected VersionedParcel createSubParcel() {
        return new c_2(
                e,
                e.dataPosition(),
                j == f ? g : j,
                h + "  ",
                mReadCache,
                mWriteCache,
                mParcelizerCache);
    }

    @Override
    public int readInt() {
        return e.readInt();
    }

    @Override
    public Parcelable readParcelable() {
        return e.readParcelable(c_2.class.getClassLoader());
    }

    @Override
    public String readString() {
        return e.readString();
    }

    @Override
    public boolean readField(int fieldId) {
        while (true) {
            if (j >= g) {
                break;
            } else if (k == fieldId) {
                // The field we were looking for!
                return true;
            }
            else if (String.valueOf(k).compareTo(String.valueOf(fieldId)) > 0) {
                // Current field has a lexically higher id than what we're searching for - can't do it.
                return false;
            }
            // We haven't reached current index yet. Go to next field and keep checking.
            else {
                // Seek to current position and read first integer - field size.
                e.setDataPosition(j);
                int size = e.readInt();
                // Second integer is the field id
                k = e.readInt();
                // Advance to the next field
                j += size;
            }
        }
        // No fields left; the last one read may still be the requested one.
        return k == fieldId;
    }

    @Override
    public void writeBoolean(boolean val) {
        e.writeInt(val ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] b) {
        if (b != null) {
            e.writeInt(b.length);
            e.writeByteArray(b);
        } else {
            e.writeInt(-1);
        }
    }
}
