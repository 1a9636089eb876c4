// Stand-in for the platform's com.pelvanix.model.core.Reference: a link from one entity to another by model key.
package com.pelvanix.model.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pelvanix.model.core.system.ModelKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Reference {
    private ModelKey modelKey;
    private String name;
    private String objectGuid;

    public Reference() {
    }

    public Reference(ModelKey modelKey) {
        this.modelKey = modelKey;
    }

    public Reference(ModelKey modelKey, String name) {
        this.modelKey = modelKey;
        this.name = name;
    }

    public static Reference createCanonicalRef(IEntity entity) {
        return new Reference(entity.getModelKey());
    }

    /** A reference to the entity, with its name. */
    public static Reference createCanonicalRefWithName(IEntity entity) {
        return new Reference(entity.getModelKey(), entity.getName());
    }

    public static Reference createRef(ModelKey modelKey, String name) {
        return new Reference(modelKey, name);
    }

    /** A reference to the property of the entity with the model key and GUID. */
    public static Reference createRef(ModelKey modelKey, String objectGuid, String propertyName) {
        Reference reference = new Reference(modelKey);
        reference.setObjectGuid(objectGuid);
        return reference;
    }

    public static java.util.Set<Reference> toReferences(Iterable<ModelKey> modelKeys) {
        java.util.Set<Reference> references = new java.util.LinkedHashSet<>();
        modelKeys.forEach(mk -> references.add(new Reference(mk)));
        return references;
    }

    public static java.util.Set<ModelKey> toModelKeys(Iterable<Reference> references) {
        java.util.Set<ModelKey> keys = new java.util.LinkedHashSet<>();
        if (references != null) {
            for (Reference reference : references) {
                keys.add(reference.getModelKey());
            }
        }
        return keys;
    }

    public ModelKey getModelKey() {
        return modelKey;
    }

    public void setModelKey(ModelKey modelKey) {
        this.modelKey = modelKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The referenced entity's id at its source. */
    public String getObjectGuid() {
        return objectGuid;
    }

    public void setObjectGuid(String objectGuid) {
        this.objectGuid = objectGuid;
    }

    /** References are equal when they point at the same model key. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Reference && Objects.equals(modelKey, ((Reference) o).modelKey);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(modelKey);
    }

    @Override
    public String toString() {
        return String.valueOf(modelKey);
    }
}
