// Stand-in for the VelvaTro SDK's ListenerPointProperties (ai.velvatro.sdk is not served): what a campaign page
// passed to its listener, kept as given.
package ai.velvatro.sdk.campaign.properties;

public class ListenerPointProperties {
    private String campaignId;
    private String campaignTitle;
    private String campaignLang;
    private String campaignUrl;
    private String user;
    private int position;

    public String getCampaignId() {
        return campaignId;
    }

    public ListenerPointProperties setCampaignId(String campaignId) {
        this.campaignId = campaignId;
        return this;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public ListenerPointProperties setCampaignTitle(String campaignTitle) {
        this.campaignTitle = campaignTitle;
        return this;
    }

    public String getCampaignLang() {
        return campaignLang;
    }

    public ListenerPointProperties setCampaignLang(String campaignLang) {
        this.campaignLang = campaignLang;
        return this;
    }

    public String getCampaignUrl() {
        return campaignUrl;
    }

    public ListenerPointProperties setCampaignUrl(String campaignUrl) {
        this.campaignUrl = campaignUrl;
        return this;
    }

    public String getUser() {
        return user;
    }

    public ListenerPointProperties setUser(String user) {
        this.user = user;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public ListenerPointProperties setPosition(int position) {
        this.position = position;
        return this;
    }
}
