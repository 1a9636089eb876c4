// Stand-in for the platform's com.pelvanix.storage.config.fdb.codec.ipmeta.IpMetadataMaster: key and value codec of the geo metadata's IPv4 blocks (key: prefix, tuple (range start); value: tuple (range end, continent, country, country ISO, city and region string ids)).
package com.pelvanix.storage.config.fdb.codec.ipmeta;

import com.apple.foundationdb.tuple.ByteArrayUtil;
import com.apple.foundationdb.tuple.Tuple;
import com.pelvanix.model.protobufs.GeoLocation;
import com.pelvanix.model.protobufs.IpDetails;
import com.pelvanix.storage.config.fdb.helpers.CfgDirHelper;

import java.util.Arrays;
import java.util.Map;

public final class IpMetadataMaster {
    private IpMetadataMaster() {
    }

    public static final class K {
        public final long start;

        private K(long start) {
            this.start = start;
        }

        public static byte[] pack(CfgDirHelper h, long start) {
            return ByteArrayUtil.join(h.ipMetadataMasterPrefix(), Tuple.from(start).pack());
        }

        public static K parse(CfgDirHelper h, byte[] key) {
            return new K(Tuple.fromBytes(Arrays.copyOfRange(key, h.ipMetadataMasterPrefix().length, key.length)).getLong(0));
        }
    }

    public static final class V {
        public long end;
        public final int continent;
        public final int country;
        public final int countryIso;
        public final int city;
        public final int region;

        public V(long end, int continent, int country, int countryIso, int city, int region) {
            this.end = end;
            this.continent = continent;
            this.country = country;
            this.countryIso = countryIso;
            this.city = city;
            this.region = region;
        }

        public byte[] pack() {
            return Tuple.from(end, continent, country, countryIso, city, region).pack();
        }

        public static V parse(byte[] value) {
            Tuple t = Tuple.fromBytes(value);
            return new V(t.getLong(0), (int) t.getLong(1), (int) t.getLong(2), (int) t.getLong(3), (int) t.getLong(4),
                    (int) t.getLong(5));
        }

        /** The block's details, its string ids resolved by names (an id without a name is left unset). */
        public IpDetails toIpDetails(Map<Integer, String> names) {
            GeoLocation.Builder b = GeoLocation.newBuilder();
            if (names.containsKey(continent)) b.setContinentName(names.get(continent));
            if (names.containsKey(country)) b.setCountryName(names.get(country));
            if (names.containsKey(countryIso)) b.setCountryIso(names.get(countryIso));
            if (names.containsKey(city)) b.setCityName(names.get(city));
            if (names.containsKey(region)) b.setRegionName(names.get(region));
            return IpDetails.newBuilder().setLocation(b).build();
        }
    }
}
