/*
 * Lists the supported login platforms, each with a fixed name used in reports. The platform id and
 * auth value are mutable and shared process-wide on each constant. AccountPlatformAuthorizer.init
 * sets the ids from config, and Google authorization sets auth.
 */
package app.toutiao;

public enum PlatformType {
    Facebook("facebook"),
    Google("google"),
    Twitter("twitter"),
    Line("line"),
    Tiktok("tiktok"),
    Kakao("kakaotalk"),
    Vk("vk"),
    SuccessionCode("quote");
    
    
    private String platformId;

    private String platformName;

    private int finalAuth;

    public void setPlatformId(String platformId){
        this.platformId = platformId;
    }

    public String getPlatformId(){
        return this.platformId;
    }

    public String getPlatformName() {
        return this.platformName;
    }

    public void setAuth(int auth) {
        this.finalAuth = auth;
    }

    public int getAuth() {
        return this.finalAuth;
    }

    private PlatformType(String name) {
        this.platformName = name;
    }
}
