package app.data.dao;

import com.melverio.data.storage.AppDatabase;

import app.persistence.BaseDatabase;

/**
 * Both adapters are built over the same database given to the constructor.
 */
public final class ChannelDaoImpl implements ChannelDao {

    public final BaseDatabase database;
    public final ChannelInsertAdapter insertAdapter;
    public final ChannelDeleteAdapter deleteAdapter;

    public ChannelDaoImpl(AppDatabase database) {
        this.database = database;
        this.insertAdapter = new ChannelInsertAdapter(database);
        this.deleteAdapter = new ChannelDeleteAdapter(database);
    }
}
