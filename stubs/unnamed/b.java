// Stand-in for the Facebook Audience Network ad type (an ad service, not rebuilt).
package unnamed;

public interface b {
}
