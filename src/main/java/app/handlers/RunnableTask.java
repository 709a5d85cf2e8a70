/*
 * Runs a task against a category fragment: case 0 applies the fragment's pending position as the
 * selection, and any other case calls applySelection.
 */
package app.handlers;


import com.melverio.CategoryFragment;

public final class RunnableTask implements Runnable {
    public final int caseId;
    public final CategoryFragment target;

    public RunnableTask(CategoryFragment categoryFragment, int i) {
        this.caseId = i;
        this.target = categoryFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CategoryFragment categoryFragment = this.target;
        switch (this.caseId) {
            case 0:
                // Exceptions from setting the position are caught, so a failure inside this task
                // does not propagate out of run.
                try {
                    categoryFragment.setSelectedPosition(categoryFragment.pendingPosition);
                } catch (Exception e) {
                    e.getMessage();
                }
                return;
            default:
                categoryFragment.applySelection();
                return;
        }
    }
}
