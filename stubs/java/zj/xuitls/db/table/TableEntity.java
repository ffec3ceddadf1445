/*
 * Stand-in for the SDK's repackaged xUtils3 (zj.xuitls): the table of one entity class.
 */
package zj.xuitls.db.table;

public class TableEntity<T> {
    private final Class<T> entityType;
    private final String name;

    public TableEntity(Class<T> entityType, String name) {
        this.entityType = entityType;
        this.name = name;
    }

    public Class<T> getEntityType() {
        return entityType;
    }

    public String getName() {
        return name;
    }
}
