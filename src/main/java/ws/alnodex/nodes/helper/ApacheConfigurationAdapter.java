/*
 * Adapts an Eclipse IPreferenceStore to the Apache Commons Configuration interface by passing each
 * supported read and write to the one wrapped store. Typed getters that take a default call the
 * plain getter and substitute the default when the store gives back its built-in fallback: false,
 * zero or the empty string. Overloads with a primitive default box it and pass it on to the object
 * overload. Writes dispatch on the value's runtime type. Members the store cannot back, such as
 * key listing, subsets, bytes, shorts, big numbers and lists, throw UnsupportedOperationException.
 */
package ws.alnodex.nodes.helper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.configuration.Configuration;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * With this adapter, workbench settings can be reused.
 * A {@link Configuration} is returned instead of {@link IPreferenceStore}. This adapter class serves as a facade.
 *
 */
public class ApacheConfigurationAdapter implements Configuration {

    /**
     * The single backing store; it is set once in the constructor and is never null afterwards, so
     * no method checks it again.
     */
    private final IPreferenceStore prefStore;

    /**
     * Creates the configuration adapter, using the given preference store.
     * @param prefStore The preference store
     * @throws IllegalArgumentException If the given preference store is null
     */
    public ApacheConfigurationAdapter(IPreferenceStore prefStore) {
        if (prefStore == null) {
            throw new IllegalArgumentException("Parameter must not be null.");
        }
        this.prefStore = prefStore;
    }

    /**
     * Like the other members that throw UnsupportedOperationException, this one leaves the store
     * untouched, so a caller using the generic Configuration interface must avoid it or catch the
     * exception.
     */
    @Override
    public Configuration subset(String prefix) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEmpty() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean containsKey(String key) {
        return prefStore.contains(key);
    }

    @Override
    public void addProperty(String key, Object value) {
        // The store holds one value per key, so adding to an existing key is rejected rather than
        // turned into a list; a new key is written through setProperty.
        if (containsKey(key)) {
            throw new UnsupportedOperationException("Property \"" + key + "\" already exists; IPreferenceStore does not allow multiple values.");
        }
        setProperty(key, value);
    }

    @Override
    public void setProperty(String key, Object value) {
        // Dispatch is by runtime type, and only Boolean, Double, Float, Integer, Long and String
        // map onto a store setter, so a Short or a Date, for example, ends in
        // IllegalArgumentException.
        if (value instanceof Boolean) {
            prefStore.setValue(key, (Boolean)value);
        } else if (value instanceof Double) {
            prefStore.setValue(key, (Double)value);
        } else if (value instanceof Float) {
            prefStore.setValue(key, (Float)value);
        } else if (value instanceof Integer) {
            prefStore.setValue(key, (Integer)value);
        } else if (value instanceof Long) {
            prefStore.setValue(key, (Long)value);
        } else if (value instanceof String) {
            prefStore.setValue(key, (String)value);
        } else {
            throw new IllegalArgumentException("Type \""+value.getClass().getName()+"\" is not supported.");
        }
    }

    @Override
    public void clearProperty(String key) {
        // The key is reset to its default value rather than removed, so later getters return that
        // default.
        prefStore.setToDefault(key);
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getProperty(String key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator<String> getKeys(String prefix) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator<String> getKeys() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Properties getProperties(String key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getBoolean(String key) {
        return prefStore.getBoolean(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        // Boxing with Boolean.valueOf selects the Boolean overload; passing the primitive would
        // resolve to this same method and recurse without end.
        return getBoolean(key, Boolean.valueOf(defaultValue));
    }

    @Override
    public Boolean getBoolean(String key, Boolean defaultValue) {
        // A stored false cannot be told apart from the store's fallback, so it is replaced by the
        // default: with default true, a key holding false returns true, and with a null default
        // the result is null.
        Boolean value = getBoolean(key);
        if (!value) {
            value = defaultValue;
        }
        return value;
    }

    @Override
    public byte getByte(String key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte getByte(String key, byte defaultValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Byte getByte(String key, Byte defaultValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getDouble(String key) {
        return prefStore.getDouble(key);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        // Boxing the default picks the Double overload instead of recursing into this method;
        // getFloat and getLong rely on the same step.
        return getDouble(key, Double.valueOf(defaultValue));
    }

    @Override
    public Double getDouble(String key, Double defaultValue) {
        Double value = getDouble(key);
        // Zero counts as unset: a stored 0.0 with default 2.5 returns 2.5, while any non-zero
        // stored value is returned unchanged.
        if (value == 0) {
            value = defaultValue;
        }
        return value;
    }

    @Override
    public float getFloat(String key) {
        return prefStore.getFloat(key);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return getFloat(key, Float.valueOf(defaultValue));
    }

    @Override
    public Float getFloat(String key, Float defaultValue) {
        Float value = getFloat(key);
        if (value == 0) {
            value = defaultValue;
        }
        return value;
    }

    @Override
    public int getInt(String key) {
        return prefStore.getInt(key);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        // Goes through getInteger, whose different name avoids the overload question; the int
        // default is autoboxed.
        return getInteger(key, defaultValue);
    }

    @Override
    public Integer getInteger(String key, Integer defaultValue) {
        Integer value = getInt(key);
        // As with the other numeric getters, a stored 0 with default 7 returns 7.
        if (value == 0) {
            value = defaultValue;
        }
        return value;
    }

    @Override
    public long getLong(String key) {
        return prefStore.getLong(key);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return getLong(key, Long.valueOf(defaultValue));
    }

    @Override
    public Long getLong(String key, Long defaultValue) {
        Long value = getLong(key);
        if (value == 0) {
            value = defaultValue;
        }
        return value;
    }

    @Override
    public short getShort(String key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public short getShort(String key, short defaultValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Short getShort(String key, Short defaultValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BigDecimal getBigDecimal(String key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BigDecimal getBigDecimal(String key, BigDecimal defaultValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BigInteger getBigInteger(String key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BigInteger getBigInteger(String key, BigInteger defaultValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getString(String key) {
        return prefStore.getString(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        String value = getString(key);
        // An empty stored string, which is also what the store returns for an unknown key, is
        // replaced by the default: "" with default "a" returns "a".
        if (value.equals("")) {
            value = defaultValue;
        }
        return value;
    }

    @Override
    public String[] getStringArray(String key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Object> getList(String key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Object> getList(String key, List<Object> defaultValue) {
        throw new UnsupportedOperationException();
    }
}
