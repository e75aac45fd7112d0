package com.ellafen.stampsdk.db;

import java.util.List;

/**
 * Data Access Object for the Settings entity.
 */
public interface SettingsDao {
    void deleteAll();

    void insert(Settings settings);

    /**
     * Returns an empty list before any settings are inserted.
     */
    List<Settings> getAll();
}
