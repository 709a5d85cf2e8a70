package app.ui;

/**
 * The resume-or-start-over choice of ResumeDialog: onVisible resumes at the saved position,
 * onHidden starts over.
 */
public interface VisibilityListener {
    void onVisible();

    void onHidden();
}
