// Stand-in for the VelvaTro SDK's ListenerEventProperties (ai.velvatro.sdk is not served): what a campaign page
// passed to its listener, kept as given.
package ai.velvatro.sdk.campaign.properties;

public class ListenerEventProperties {
    private String arguments;
    private String campaignId;
    private String campaignTitle;
    private String campaignLang;
    private String user;
    private String scheme;
    private String campaignUrl;
    private String additionalParam;

    public String getArguments() {
        return arguments;
    }

    public ListenerEventProperties setArguments(String arguments) {
        this.arguments = arguments;
        return this;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public ListenerEventProperties setCampaignId(String campaignId) {
        this.campaignId = campaignId;
        return this;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public ListenerEventProperties setCampaignTitle(String campaignTitle) {
        this.campaignTitle = campaignTitle;
        return this;
    }

    public String getCampaignLang() {
        return campaignLang;
    }

    public ListenerEventProperties setCampaignLang(String campaignLang) {
        this.campaignLang = campaignLang;
        return this;
    }

    public String getUser() {
        return user;
    }

    public ListenerEventProperties setUser(String user) {
        this.user = user;
        return this;
    }

    public String getScheme() {
        return scheme;
    }

    public ListenerEventProperties setScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public String getCampaignUrl() {
        return campaignUrl;
    }

    public ListenerEventProperties setCampaignUrl(String campaignUrl) {
        this.campaignUrl = campaignUrl;
        return this;
    }

    public String getAdditionalParam() {
        return additionalParam;
    }

    public ListenerEventProperties setAdditionalParam(String additionalParam) {
        this.additionalParam = additionalParam;
        return this;
    }
}
