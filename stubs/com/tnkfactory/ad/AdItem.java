// Stand-in for the Tnk ad SDK (not the real one).
package com.tnkfactory.ad;

public interface AdItem {
}
