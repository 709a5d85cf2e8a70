/*
 * Sorts Video items by their update time. Only Movie and Series supply one, and any other Video
 * type is treated as having none.
 */
package app.handlers;

import com.melverio.model.Movie;
import com.melverio.model.Series;
import com.melverio.model.Video;

import java.util.Comparator;

public final class UpdatedAtComparator implements Comparator {
    public final ContentGridFragment repository;

    public UpdatedAtComparator(ContentGridFragment contentGridFragment) {
        repository = contentGridFragment;
    }

    // Newest first; items without an update time go last
    @Override
    public final int compare(Object obj, Object otherObj) {
        ContentGridFragment repository = this.repository;
        Video video = (Video) obj;
        Video otherVideo = (Video) otherObj;
        int i = ContentGridFragment.DEFAULT_SPAN;
        repository.getClass();
        // Types other than Movie and Series, and null getter results, give null here, which sends
        // the item to the end.
        String updatedAt = video instanceof Movie ? ((Movie) video).getUpdatedAt() : video instanceof Series ? ((Series) video).getUpdatedAt() : null;
        String otherUpdatedAt = otherVideo instanceof Movie ? ((Movie) otherVideo).getUpdatedAt() : otherVideo instanceof Series ? ((Series) otherVideo).getUpdatedAt() : null;
        if (updatedAt == null && otherUpdatedAt == null) {
            return 0;
        }
        if (updatedAt == null) {
            return 1;
        }
        if (otherUpdatedAt == null) {
            return -1;
        }
        // The arguments are swapped to reverse natural string order, so a larger updatedAt string
        // sorts earlier. This gives newest-first only when the strings compare like times, such as
        // fixed-width numeric timestamps.
        return otherUpdatedAt.compareTo(updatedAt);
    }
}
