/*
 * Holds the descriptive record of one media device: label, description, type number, register and
 * enable states, two register and two capability values kept as longs, and a location. The
 * constructors fill every field. The copy constructor and Set both copy field by field from
 * another instance through its getters. The getters and setters lock on the instance, so a value
 * written on one thread is visible to another thread that reads it.
 */
package com.jalvinex.wamsharelive;

class MediaDeviceContext {
    private String                      mediaDeviceLabel;
    private String                      mediaDeviceDescription;
    private String                      mediaDeviceTypeNumber;
    private MediaDeviceRegisterState    registerState;
    private long                        mediaDeviceMediaRegister;
    private long                        mediaDeviceOperateRegister;
    private long                        mediaDeviceMediaCapability;
    private long                        mediaDeviceOperateCapability;
    private MediaDeviceEnableState      enableState;
    private LocationContext             mediaDeviceLocation;

    /**
     * A null argument throws NullPointerException at the first getter call. Strings and enum
     * values are immutable, so sharing them is harmless, but the LocationContext reference is
     * shared, so both copies see the same location object.
     */
    public MediaDeviceContext(MediaDeviceContext mediaDeviceContext){
        mediaDeviceLabel                    = mediaDeviceContext.GetMediaDeviceLabel();
        mediaDeviceDescription              = mediaDeviceContext.GetMediaDeviceDescription();
        mediaDeviceTypeNumber               = mediaDeviceContext.GetMediaDeviceTypeNumber();
        registerState                       = mediaDeviceContext.GetMediaDeviceRegisterState();
        mediaDeviceMediaRegister            = mediaDeviceContext.GetMediaDeviceMRegister();
        mediaDeviceOperateRegister          = mediaDeviceContext.GetMediaDeviceORegister();
        mediaDeviceMediaCapability          = mediaDeviceContext.GetMediaDeviceMCapability();
        mediaDeviceOperateCapability        = mediaDeviceContext.GetMediaDeviceOCapability();
        enableState                         = mediaDeviceContext.GetMediaDeviceEnableState();
        mediaDeviceLocation                 = mediaDeviceContext.GetMediaDeviceLocation();
    }

    /**
     * Stores every argument exactly as given, with no checks; null states or a null location are
     * accepted.
     */
    public MediaDeviceContext(String mediaDeviceLabel, String mediaDeviceDescription, String mediaDeviceTypeNumber, MediaDeviceRegisterState registerState,
                              long mediaDeviceMediaRegister, long mediaDeviceOperateRegister, long mediaDeviceMediaCapability, long mediaDeviceOperateCapability,
                              MediaDeviceEnableState enableState, LocationContext mediaDeviceLocation){
        this.mediaDeviceLabel                   = mediaDeviceLabel;
        this.mediaDeviceDescription             = mediaDeviceDescription;
        this.mediaDeviceTypeNumber              = mediaDeviceTypeNumber;
        this.registerState                      = registerState;
        this.mediaDeviceMediaRegister           = mediaDeviceMediaRegister;
        this.mediaDeviceOperateRegister         = mediaDeviceOperateRegister;
        this.mediaDeviceMediaCapability         = mediaDeviceMediaCapability;
        this.mediaDeviceOperateCapability       = mediaDeviceOperateCapability;
        this.enableState                        = enableState;
        this.mediaDeviceLocation                = mediaDeviceLocation;
    }

    /**
     * Locking a plain read is what makes a value stored by a setter on another thread visible
     * here.
     */
    public String GetMediaDeviceLabel(){
        synchronized (this) {
            return mediaDeviceLabel;
        }
    }
    public void   SetMediaDeviceLabel(String mediaDeviceLabel){
        synchronized (this) {
            this.mediaDeviceLabel = mediaDeviceLabel;
        }
    }
    public String GetMediaDeviceDescription(){
        synchronized (this) {
            return mediaDeviceDescription;
        }
    }
    public void   SetMediaDeviceDescription(String mediaDeviceDescription){
        synchronized (this) {
            this.mediaDeviceDescription = mediaDeviceDescription;
        }
    }
    public String GetMediaDeviceTypeNumber(){
        synchronized (this) {
            return mediaDeviceTypeNumber;
        }
    }
    public void   SetMediaDeviceTypeNumber(String mediaDeviceTypeNumber){
        synchronized (this) {
            this.mediaDeviceTypeNumber = mediaDeviceTypeNumber;
        }
    }
    public MediaDeviceRegisterState    GetMediaDeviceRegisterState(){
        synchronized (this) {
            return registerState;
        }
    }
    public void                         SetMediaDeviceRegisterState(MediaDeviceRegisterState registerState){
        synchronized (this) {
            this.registerState = registerState;
        }
    }
    /**
     * The M getter and setter pair reads and writes mediaDeviceMediaRegister.
     */
    public long GetMediaDeviceMRegister(){
        synchronized (this) {
            return mediaDeviceMediaRegister;
        }
    }
    public void SetMediaDeviceMRegister(long mediaDeviceMediaRegister){
        synchronized (this) {
            this.mediaDeviceMediaRegister = mediaDeviceMediaRegister;
        }
    }
    /**
     * The O getter and setter pair reads and writes mediaDeviceOperateRegister.
     */
    public long GetMediaDeviceORegister(){
        synchronized (this) {
            return mediaDeviceOperateRegister;
        }
    }
    public void SetMediaDeviceORegister(long mediaDeviceOperateRegister){
        synchronized (this) {
            this.mediaDeviceOperateRegister = mediaDeviceOperateRegister;
        }
    }
    /**
     * The M capability pair reads and writes mediaDeviceMediaCapability.
     */
    public long GetMediaDeviceMCapability(){
        synchronized (this) {
            return mediaDeviceMediaCapability;
        }
    }
    public void SetMediaDeviceMCapability(long mediaDeviceMediaCapability){
        synchronized (this) {
            this.mediaDeviceMediaCapability = mediaDeviceMediaCapability;
        }
    }
    /**
     * The O capability pair reads and writes mediaDeviceOperateCapability.
     */
    public long GetMediaDeviceOCapability(){
        synchronized (this) {
            return mediaDeviceOperateCapability;
        }
    }
    public void SetMediaDeviceOCapability(long mediaDeviceOperateCapability){
        synchronized (this) {
            this.mediaDeviceOperateCapability = mediaDeviceOperateCapability;
        }
    }
    public MediaDeviceEnableState     GetMediaDeviceEnableState(){
        synchronized (this) {
            return enableState;
        }
    }
    public void                         SetMediaDeviceEnableState(MediaDeviceEnableState enableState){
        synchronized (this) {
            this.enableState = enableState;
        }
    }
    /**
     * Returns the stored LocationContext itself, so changes made to it by the caller show up in
     * this record.
     */
    public LocationContext GetMediaDeviceLocation(){
        synchronized (this) {
            return mediaDeviceLocation;
        }
    }
    /**
     * Stores the reference as given; null is accepted.
     */
    public void            SetMediaDeviceLocation(LocationContext mediaDeviceLocation){
        synchronized (this) {
            this.mediaDeviceLocation = mediaDeviceLocation;
        }
    }

    /**
     * Updates this object in place, so every holder of this reference sees the new values. If the
     * argument is null, the first getter call throws before any field is changed. Each source
     * getter takes the source's lock separately, so a source changed concurrently may give a copy
     * that mixes old and new values.
     */
    public void Set(MediaDeviceContext mediaDeviceContext){
        synchronized (this) {
            mediaDeviceLabel = mediaDeviceContext.GetMediaDeviceLabel();
            mediaDeviceDescription = mediaDeviceContext.GetMediaDeviceDescription();
            mediaDeviceTypeNumber = mediaDeviceContext.GetMediaDeviceTypeNumber();
            registerState = mediaDeviceContext.GetMediaDeviceRegisterState();
            mediaDeviceMediaRegister = mediaDeviceContext.GetMediaDeviceMRegister();
            mediaDeviceOperateRegister = mediaDeviceContext.GetMediaDeviceORegister();
            mediaDeviceMediaCapability = mediaDeviceContext.GetMediaDeviceMCapability();
            mediaDeviceOperateCapability = mediaDeviceContext.GetMediaDeviceOCapability();
            enableState = mediaDeviceContext.GetMediaDeviceEnableState();
            mediaDeviceLocation = mediaDeviceContext.GetMediaDeviceLocation();
        }
    }
}
