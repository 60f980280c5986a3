// Stand-in for the Facebook Audience Network ad listener (an ad service, not rebuilt):
// a(ad, error) is the error callback, a(ad) the loaded one, b(ad) a click.
package unnamed;

public class a {
    public void a(b ad, c error) {
    }

    public void a(b ad) {
    }

    public void b(b ad) {
    }
}
