package robust.gcm.library.model;

/**
 * The ad networks AdProvider chooses between.
 */
public enum AdsType {
    ADMOB, FACE
}
