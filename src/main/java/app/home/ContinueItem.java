package app.home;

/**
 * A plain data holder for one continue-watching row, filled by the watched-movie and
 * watched-episode consumers.
 */
public final class ContinueItem {

    public int type; // 1=movie, 2=series
    public int id;
    public String title;
    public String posterImage;
    public String rating;
    public int percentage;
    public String updatedAt;
}
