package app.channel.listener;

/**
 * Records whether a favourite was moved since the sort dialog opened.
 */
public final class ReorderController implements ReorderableAdapter.OnReorderListener {
    public boolean orderChanged = false;
}
