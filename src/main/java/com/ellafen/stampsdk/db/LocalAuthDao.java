package com.ellafen.stampsdk.db;

import java.util.List;

/**
 * Data Access Object (DAO) for the LocalAuth entity.
 */
public interface LocalAuthDao {
    /**
     * Deletes all local authentication attempts.
     */
    void deleteAll();

    /**
     * Deletes the given local authentication attempts.
     */
    void delete(List<LocalAuth> localAuths);

    /**
     * Inserts a local authentication attempt.
     */
    void insert(LocalAuth localAuth);

    /**
     * Retrieves all local authentication attempts.
     */
    List<LocalAuth> getAll();
}
