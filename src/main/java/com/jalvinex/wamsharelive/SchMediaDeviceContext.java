package com.jalvinex.wamsharelive;

/**
 * The class provides information for MD(s).
 *
 */
class SchMediaDeviceContext extends MediaDeviceContext {

    private long mediaDeviceId;                 /* media device id */
    private MediaUserContext mediaUserContext;  /* media user context */
    /**
     * Used as the sort key in SearchedMediaDeviceBuffer. Changing it after insertion leaves that
     * list out of order.
     */
    private long mediaDeviceIndex;              /* media device index */

    /**
     * Create an SchMediaDeviceContext instance.
     *
     * @param searchedMediaDeviceContext the specified SchMediaDeviceContext object reference
     */
    public SchMediaDeviceContext(SchMediaDeviceContext searchedMediaDeviceContext) {
        super(searchedMediaDeviceContext.GetMediaDeviceLabel(), searchedMediaDeviceContext.GetMediaDeviceDescription(),
                searchedMediaDeviceContext.GetMediaDeviceTypeNumber(), searchedMediaDeviceContext.GetMediaDeviceRegisterState(),
                searchedMediaDeviceContext.GetMediaDeviceMRegister(), searchedMediaDeviceContext.GetMediaDeviceORegister(),
                searchedMediaDeviceContext.GetMediaDeviceMCapability(), searchedMediaDeviceContext.GetMediaDeviceOCapability(),
                searchedMediaDeviceContext.GetMediaDeviceEnableState(), searchedMediaDeviceContext.GetMediaDeviceLocation());

        mediaDeviceId = searchedMediaDeviceContext.GetMediaDeviceId();
        mediaUserContext = searchedMediaDeviceContext.GetMediaUserContext();
        mediaDeviceIndex = searchedMediaDeviceContext.GetMediaDeviceIndex();
    }

    /**
     * Create an SchMediaDeviceContext instance.
     *
     * @param mediaDeviceId the specified value of media device id
     * @param mediaDeviceLabel the specified value of the MD label
     * @param mediaDeviceDescription the specified value of the MD description
     * @param mediaDeviceTypeNumber the specified value of the MD type specifier
     * @param mediaDeviceRS the specified value of the MD register state
     * @param mediaDeviceMediaRegister the specified value of the MD media register state
     * @param mediaDeviceOperateRegister the specified value of the MD operate register state
     * @param mediaDeviceMediaCapability the specified value of the MD media capability bitmap
     * @param mediaDeviceOperateCapability the specified value of the MD operate capability bitmap
     * @param mediaDeviceEnableState the specified value of the MD enable state
     * @param mediaDeviceLocation the specified LocationContext object reference
     * @param mediaUserContext the specified MediaUserContext object reference
     * @param mediaDeviceIndex the specified value of the media device index for sorting
     */
    public SchMediaDeviceContext(long mediaDeviceId, String mediaDeviceLabel,
                                 String mediaDeviceDescription, String mediaDeviceTypeNumber,
                                 MediaDeviceRegisterState mediaDeviceRS,
                                 long mediaDeviceMediaRegister, long mediaDeviceOperateRegister,
                                 long mediaDeviceMediaCapability, long mediaDeviceOperateCapability,
                                 MediaDeviceEnableState mediaDeviceEnableState,
                                 LocationContext mediaDeviceLocation,
                                 MediaUserContext mediaUserContext, long mediaDeviceIndex) {
        super(mediaDeviceLabel, mediaDeviceDescription, mediaDeviceTypeNumber, mediaDeviceRS,
            mediaDeviceMediaRegister, mediaDeviceOperateRegister, mediaDeviceMediaCapability,
                mediaDeviceOperateCapability, mediaDeviceEnableState, mediaDeviceLocation);

        this.mediaDeviceId = mediaDeviceId;
        this.mediaUserContext = mediaUserContext;
        this.mediaDeviceIndex = mediaDeviceIndex;
    }

    /**
     * Get the MD id.
     *
     * @return mediaDeviceId the MD id
     */
    public long GetMediaDeviceId() {
        synchronized(this) {
            return mediaDeviceId;
        }
    }

    /**
     * Set the MD id.
     *
     * @param mediaDeviceId the specified MD id
     */
    public void SetMediaDeviceId(long mediaDeviceId) {
        synchronized (this) {
            // Changing the id of a context that is already buffered makes later lookups by its old
            // id fail.
            this.mediaDeviceId = mediaDeviceId;
        }
    }

    /**
     * Get the MD media user context.
     *
     * @return a reference to a MediaUserContext object
     */
    public MediaUserContext GetMediaUserContext() {
        synchronized(this) {
            return mediaUserContext;
        }
    }

    /**
     * Set the MD media user context.
     *
     * @param mediaDeviceMediaUserContext the media user context connected with the specified MD
     */
    public void SetMediaUserContext(MediaUserContext mediaDeviceMediaUserContext) {
        synchronized (this) {
            this.mediaUserContext = mediaDeviceMediaUserContext;
        }
    }

    /**
     * Get the MD index.
     *
     * @return mediaDeviceIndex the MD index
     */
    public long GetMediaDeviceIndex() {
        synchronized(this) {
            return mediaDeviceIndex;
        }
    }

    /**
     * Set the MD index.
     *
     * @param mediaDeviceIndex the specified MD index
     */
    public void SetMediaDeviceIndex(long mediaDeviceIndex) {
        synchronized (this) {
            // Changing the index of a buffered context does not reorder the buffer.
            this.mediaDeviceIndex = mediaDeviceIndex;
        }
    }

    /**
     * Set the MD context with the specified MD context.
     *
     * @param searchedMediaDeviceContext the specified MD context
     */
    public void Set(SchMediaDeviceContext searchedMediaDeviceContext) {
        // Copies the base fields first through super.Set, then the id, media user context and
        // index. The media user context is shared, not duplicated.
        synchronized (this) {
            super.Set(searchedMediaDeviceContext);

            this.mediaDeviceId = searchedMediaDeviceContext.GetMediaDeviceId();
            this.mediaUserContext = searchedMediaDeviceContext.GetMediaUserContext();
            this.mediaDeviceIndex = searchedMediaDeviceContext.GetMediaDeviceIndex();
        }
    }
}
