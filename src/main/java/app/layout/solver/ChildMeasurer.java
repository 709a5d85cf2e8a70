/*
 * Measures one child node through a ConstraintLayout measurer and writes the results back onto the
 * node. measure fills a reused MeasureState from the node and adjusts the behaviours for ratio
 * cases. It then hands the state to the measurer's a method, copies the measured size and baseline
 * back, and returns whether another solver pass was requested. layoutWidget resizes a node with
 * its Q and R fields temporarily zeroed, then calls y on the stored layout.
 */
package app.layout.solver;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public final class ChildMeasurer {

    static public interface Measurer {
    }

    /**
     * The root on which y is called at the end of layoutWidget.
     */
    public final v.e_2 layout;
    public final ArrayList<v.d_2> widgets = new ArrayList<>();
    /**
     * One MeasureState is reused by every call to measure, so calls must not overlap, and its
     * contents hold only until the next call.
     */
    public final MeasureState measureState = new MeasureState();

    public ChildMeasurer(v.e_2 layout) {
        this.layout = layout;
    }

    public final boolean measure(Measurer measurer, v.d_2 sceneNode, boolean useCurrentDimensions) {
        // Behaviours are copied from H into the state, so the adjustments below change only the
        // state and never H itself.
        measureState.horizontalBehavior = sceneNode.H[0];
        measureState.verticalBehavior = sceneNode.H[1];
        measureState.width = sceneNode.j();
        measureState.height = sceneNode.g();
        // Cleared first, so a true result can only come from the measurer in this call.
        measureState.measuredNeedsSolverPass = false;
        measureState.useCurrentDimensions = useCurrentDimensions;

        final boolean horizontalMatchConstraintsDimension = (measureState.horizontalBehavior == 3);
        final boolean verticalMatchConstraintDimension = (measureState.verticalBehavior == 3);
        // Behaviour 3 together with a positive L enables the check below. For example, behaviour 3
        // with L = 0 stays 3 even when l holds 4.
        final boolean horizontalUseRatio = horizontalMatchConstraintsDimension && sceneNode.L > 0;
        final boolean verticalUseRatio = verticalMatchConstraintDimension && sceneNode.L > 0;

        // A dimension already resolved from the ratio is measured as behaviour 1.
        if (horizontalUseRatio && sceneNode.l[0] == 4) {
            measureState.horizontalBehavior = 1;
        }
        if (verticalUseRatio && sceneNode.l[1] == 4) {
            measureState.verticalBehavior = 1;
        }

        // The measurer must really be a ConstraintLayout.b_2, otherwise this cast throws
        // ClassCastException.
        final ConstraintLayout.b_2 caLayout = (ConstraintLayout.b_2) measurer;
        caLayout.a(sceneNode, measureState);

        // The node receives the sizes only after the measurer has filled them in.
        sceneNode.v(measureState.measuredWidth);
        sceneNode.s(measureState.measuredHeight);

        sceneNode.w = measureState.measuredHasBaseline;
        sceneNode.P = measureState.measuredBaseline;

        // Cleared so the flag does not carry over to a later reader. The behaviour, size and flag
        // inputs are set again at the start of each call.
        measureState.useCurrentDimensions = false;

        return measureState.measuredNeedsSolverPass;
    }

    // Resizes the widget with Q and R cleared, restores them (negatives become 0) and lays out the root.
    public final void layoutWidget(v.e_2 needLayoutWidget, int l, int t) {
        // Q and R are saved and zeroed around the resize, then restored, with negative saved
        // values turned into 0. For example, Q = -5 and R = 12 end up as 0 and 12.
        final int oldLeft = needLayoutWidget.Q;
        final int oldTop = needLayoutWidget.R;
        needLayoutWidget.Q = 0;
        needLayoutWidget.R = 0;
        needLayoutWidget.v(l);
        needLayoutWidget.s(t);
        if (oldLeft < 0) {
            needLayoutWidget.Q = 0;
        } else {
            needLayoutWidget.Q = oldLeft;
        }
        if (oldTop < 0) {
            needLayoutWidget.R = 0;
        } else {
            needLayoutWidget.R = oldTop;
        }
        // y is called on the stored layout, which need not be needLayoutWidget.
        layout.y();
    }

    /**
     * Input and output record for the measurer. measure sets the behaviours, width, height and the
     * two flags, and reads back the measured size, the baseline and measuredNeedsSolverPass after
     * the call.
     */
    static public final class MeasureState {
        public int horizontalBehavior;
        public int verticalBehavior;
        public int width;
        public int height;
        public int measuredWidth;
        public int measuredHeight;
        public boolean measuredHasBaseline;
        public int measuredBaseline;
        public boolean measuredNeedsSolverPass;
        public boolean useCurrentDimensions;
    }
}
