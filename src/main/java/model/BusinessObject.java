package model;

/**
 * What the screens and listeners see of a business object: something that is loaded through a
 * data access and whose running access can be cancelled.
 */
public interface BusinessObject {
    /**
     * Cancels the data access running for this object, if any; its listener hears nothing more.
     */
    void cancelDataAccess();

    boolean isLoaded();
}
