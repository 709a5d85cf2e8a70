/*
 * A raw Comparator that delegates to a static helper chosen by kind: 0 compares
 * SlowMotionData.Segment values, and any other kind compares BaseUrl values. Elements of the other
 * type throw ClassCastException.
 */
package com.google.android.exoplayer2.metadata.mp4;

import com.google.android.exoplayer2.source.dash.BaseUrlExclusionList;
import com.google.android.exoplayer2.source.dash.manifest.BaseUrl;

import java.util.Comparator;

public final class IndexedComparator implements Comparator {
    public final int kind;

    public IndexedComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return SlowMotionData.Segment.a((SlowMotionData.Segment) first, (SlowMotionData.Segment) second);
            default:
                return BaseUrlExclusionList.a((BaseUrl) first, (BaseUrl) second);
        }
    }
}
