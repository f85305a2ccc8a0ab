package ru.yandex.blackwolf.feed;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.primitives.Longs;
import ru.yandex.blackwolf.DiskFileItem;

import java.util.List;

/**
 * Immutable implementation of {@link BlockItem}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code FeedBlockItem.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code FeedBlockItem.from()}.
 */
public final class FeedBlockItem implements BlockItem {
    private final BlockItemId itemId;
    private final long blockId;
    private final int serverOrder;
    private final int firstFractionOrder;
    private final int gridType;
    private final int fraction;
    private final String name;
    private final String parent;
    private final DiskFileItem diskItem;
    private final String mpfsFileId;

    /**
     * Only build() calls this, after all ten attributes are set, which is why equalsFields and
     * hashCode dereference the reference fields without null checks.
     */
    private FeedBlockItem(BlockItemId itemId, long blockId, int serverOrder, int firstFractionOrder, int gridType, int fraction, String name, String parent, DiskFileItem diskItem, String mpfsFileId) {
        this.itemId = itemId;
        this.blockId = blockId;
        this.serverOrder = serverOrder;
        this.firstFractionOrder = firstFractionOrder;
        this.gridType = gridType;
        this.fraction = fraction;
        this.name = name;
        this.parent = parent;
        this.diskItem = diskItem;
        this.mpfsFileId = mpfsFileId;
    }
    
    /**
     * This instance is equal to all instances of {@code FeedBlockItem} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code other} instance
     */
    private boolean equalsFields(FeedBlockItem other) {
        // Fields are compared directly without null handling, relying on the builder having
        // rejected null for every reference attribute.
        return itemId.equals(other.itemId)
            && blockId == other.blockId
            && serverOrder == other.serverOrder
            && firstFractionOrder == other.firstFractionOrder
            && gridType == other.gridType
            && fraction == other.fraction
            && name.equals(other.name)
            && parent.equals(other.parent)
            && diskItem.equals(other.diskItem)
            && mpfsFileId.equals(other.mpfsFileId);
    }
    
    /**
     * Creates an immutable copy of a {@link BlockItem} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If the instance is already a {@code FeedBlockItem}, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable FeedBlockItem instance
     */
    public static FeedBlockItem from(BlockItem instance) {
        // An existing FeedBlockItem is returned as is rather than copied; this is sound only
        // because every field is final and set once in the constructor.
        if (instance instanceof FeedBlockItem) {
            return (FeedBlockItem) instance;
        }
        // Any other implementation is copied through its accessors, so it must return non-null
        // values for every reference attribute or the builder throws.
        return FeedBlockItem.builder()
            .from(instance)
            .build();
    }
    
    /**
     * Creates a builder for {@link FeedBlockItem FeedBlockItem}.
     * <pre>
     * FeedBlockItem.builder()
     *    .setItemId(ru.yandex.blackwolf.feed.BlockItemId) // required {@link BlockItem#getItemId() id}
     *    .setBlockId(long) // required {@link BlockItem#getBlockId() blockId}
     *    .setServerOrder(int) // required {@link BlockItem#getServerOrder() serverOrder}
     *    .setFirstFractionOrder(int) // required {@link BlockItem#getFirstFractionOrder() firstFractionOrder}
     *    .setGridType(int) // required {@link BlockItem#getGridType() gridType}
     *    .setFraction(int) // required {@link BlockItem#getFraction() fraction}
     *    .setName(String) // required {@link BlockItem#getName() name}
     *    .setParent(String) // required {@link BlockItem#getParent() parent}
     *    .setDiskItem(ru.yandex.blackwolf.DiskFileItem) // required {@link BlockItem#getDiskItem() diskItem}
     *    .setMpfsFileId(String) // required {@link BlockItem#getMpfsFileId() mpfsFileId}
     *    .build();
     * </pre>
     * @return A new FeedBlockItem builder
     */
    public static FeedBlockItemBuilder builder() {
        return new FeedBlockItemBuilder();
    }
    
    /**
     * Builds instances of type {@link FeedBlockItem FeedBlockItem}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code FeedBlockItemBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class FeedBlockItemBuilder {
        /**
         * Builder fields are mutable and unsynchronized; share a builder across threads only with
         * external locking.
         */
        private BlockItemId itemId;
        private long blockId;
        private int serverOrder;
        private int firstFractionOrder;
        private int gridType;
        private int fraction;
        private String name;
        private String parent;
        private DiskFileItem diskItem;
        private String mpfsFileId;
        
        /**
         * Each of the ten low bits stands for one required attribute still unset, so 0x3ff means
         * none are set; each setter clears its own bit, and build() accepts only when all are
         * cleared.
         */
        private long initBits = 0x3ff;
        
        private FeedBlockItemBuilder() {
        }
        
        /**
         * Initializes the value for the {@link BlockItem#getItemId() id} attribute.
         * @param itemId The value for id 
         * @return {@code this} builder for use in a chained invocation
         */
        public final FeedBlockItemBuilder setItemId(BlockItemId itemId) {
            this.itemId = Preconditions.checkNotNull(itemId, "id");
            // Clears bit 0x1, which formatRequiredAttributesMessage reports as "id"; the bit for
            // each attribute must match between its setter and that message.
            initBits &= ~0x1;
            return this;
        }
        
        /**
         * Initializes the value for the {@link BlockItem#getBlockId() blockId} attribute.
         * @param blockId The value for blockId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final FeedBlockItemBuilder setBlockId(long blockId) {
            this.blockId = blockId;
            // Set even when blockId is 0, so an explicit zero counts as provided.
            initBits &= ~0x2;
            return this;
        }
        
        /**
         * Initializes the value for the {@link BlockItem#getServerOrder() serverOrder} attribute.
         * @param serverOrder The value for serverOrder 
         * @return {@code this} builder for use in a chained invocation
         */
        public final FeedBlockItemBuilder setServerOrder(int serverOrder) {
            this.serverOrder = serverOrder;
            initBits &= ~0x4;
            return this;
        }
        
        /**
         * Initializes the value for the {@link BlockItem#getFirstFractionOrder() firstFractionOrder} attribute.
         * @param firstFractionOrder The value for firstFractionOrder 
         * @return {@code this} builder for use in a chained invocation
         */
        public final FeedBlockItemBuilder setFirstFractionOrder(int firstFractionOrder) {
            this.firstFractionOrder = firstFractionOrder;
            initBits &= ~0x8;
            return this;
        }
        
        /**
         * Initializes the value for the {@link BlockItem#getGridType() gridType} attribute.
         * @param gridType The value for gridType 
         * @return {@code this} builder for use in a chained invocation
         */
        public final FeedBlockItemBuilder setGridType(int gridType) {
            this.gridType = gridType;
            initBits &= ~0x10;
            return this;
        }
        
        /**
         * Initializes the value for the {@link BlockItem#getFraction() fraction} attribute.
         * @param fraction The value for fraction 
         * @return {@code this} builder for use in a chained invocation
         */
        public final FeedBlockItemBuilder setFraction(int fraction) {
            this.fraction = fraction;
            initBits &= ~0x20;
            return this;
        }
        
        /**
         * Initializes the value for the {@link BlockItem#getName() name} attribute.
         * @param name The value for name 
         * @return {@code this} builder for use in a chained invocation
         */
        public final FeedBlockItemBuilder setName(String name) {
            this.name = Preconditions.checkNotNull(name, "name");
            initBits &= ~0x40;
            return this;
        }
        
        /**
         * Initializes the value for the {@link BlockItem#getParent() parent} attribute.
         * @param parent The value for parent 
         * @return {@code this} builder for use in a chained invocation
         */
        public final FeedBlockItemBuilder setParent(String parent) {
            this.parent = Preconditions.checkNotNull(parent, "parent");
            initBits &= ~0x80;
            return this;
        }
        
        /**
         * Initializes the value for the {@link BlockItem#getDiskItem() diskItem} attribute.
         * @param diskItem The value for diskItem 
         * @return {@code this} builder for use in a chained invocation
         */
        public final FeedBlockItemBuilder setDiskItem(DiskFileItem diskItem) {
            this.diskItem = Preconditions.checkNotNull(diskItem, "diskItem");
            initBits &= ~0x100;
            return this;
        }
        
        /**
         * Initializes the value for the {@link BlockItem#getMpfsFileId() mpfsFileId} attribute.
         * @param mpfsFileId The value for mpfsFileId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final FeedBlockItemBuilder setMpfsFileId(String mpfsFileId) {
            this.mpfsFileId = Preconditions.checkNotNull(mpfsFileId, "mpfsFileId");
            initBits &= ~0x200;
            return this;
        }
        
        /**
         * Fill a builder with attribute values from the provided {@code BlockItem} instance.
         * Attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final FeedBlockItemBuilder from(BlockItem instance) {
            // Fails fast on a null source before any setter runs, so the builder is not left
            // partly overwritten.
            Preconditions.checkNotNull(instance, "instance");
            // Each setter below null-checks its reference value, so a source returning null for
            // id, name, parent, diskItem or mpfsFileId throws partway through, with the earlier
            // attributes already replaced.
            setItemId(instance.getItemId());
            setBlockId(instance.getBlockId());
            setServerOrder(instance.getServerOrder());
            setFirstFractionOrder(instance.getFirstFractionOrder());
            setGridType(instance.getGridType());
            setFraction(instance.getFraction());
            setName(instance.getName());
            setParent(instance.getParent());
            setDiskItem(instance.getDiskItem());
            setMpfsFileId(instance.getMpfsFileId());
            return this;
        }
        
        /**
         * Builds a new {@link FeedBlockItem FeedBlockItem}.
         * @return An immutable instance of FeedBlockItem
         * @throws IllegalStateException if any required attributes are missing
         */
        public FeedBlockItem build() {
            // Primitive fields default to zero, so without this check a missing blockId or order
            // would silently build as 0; the bit mask is the only record of whether a setter ran.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new FeedBlockItem(itemId, blockId, serverOrder, firstFractionOrder, gridType, fraction, name, parent, diskItem, mpfsFileId);
        }
        
        private String formatRequiredAttributesMessage() {
            // Lists the attribute names whose bits are still set, in bit order; for example
            // initBits 0x42 yields [blockId, name].
            List<String> attributes = Lists.newArrayList();
            if ((initBits & 0x1) != 0) attributes.add("id");
            if ((initBits & 0x2) != 0) attributes.add("blockId");
            if ((initBits & 0x4) != 0) attributes.add("serverOrder");
            if ((initBits & 0x8) != 0) attributes.add("firstFractionOrder");
            if ((initBits & 0x10) != 0) attributes.add("gridType");
            if ((initBits & 0x20) != 0) attributes.add("fraction");
            if ((initBits & 0x40) != 0) attributes.add("name");
            if ((initBits & 0x80) != 0) attributes.add("parent");
            if ((initBits & 0x100) != 0) attributes.add("diskItem");
            if ((initBits & 0x200) != 0) attributes.add("mpfsFileId");
            // The message names every missing attribute at once, not just the first, so a caller
            // sees all gaps in one failure.
            return "Cannot build FeedBlockItem, some of required attributes are not set " + attributes;
        }
    }
    
    /**
     * @return The value of the {@code id} attribute
     */
    @Override
    public BlockItemId getItemId() {
        return itemId;
    }
    
    /**
     * @return The value of the {@code blockId} attribute
     */
    @Override
    public long getBlockId() {
        return blockId;
    }
    
    /**
     * @return The value of the {@code serverOrder} attribute
     */
    @Override
    public int getServerOrder() {
        return serverOrder;
    }
    
    /**
     * @return The value of the {@code firstFractionOrder} attribute
     */
    @Override
    public int getFirstFractionOrder() {
        return firstFractionOrder;
    }
    
    /**
     * @return The value of the {@code gridType} attribute
     */
    @Override
    public int getGridType() {
        return gridType;
    }
    
    /**
     * @return The value of the {@code fraction} attribute
     */
    @Override
    public int getFraction() {
        return fraction;
    }
    
    /**
     * @return The value of the {@code name} attribute
     */
    @Override
    public String getName() {
        return name;
    }
    
    /**
     * @return The value of the {@code parent} attribute
     */
    @Override
    public String getParent() {
        return parent;
    }
    
    /**
     * @return The value of the {@code diskItem} attribute
     */
    @Override
    public DiskFileItem getDiskItem() {
        return diskItem;
    }
    
    /**
     * @return The value of the {@code mpfsFileId} attribute
     */
    @Override
    public String getMpfsFileId() {
        return mpfsFileId;
    }
    
    /**
     * This instance is equal to all instances of {@code FeedBlockItem} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code obj} instance
     */
    @Override
    public boolean equals(Object obj) {
        // Identity check skips the field-by-field comparison for the same instance.
        if (this == obj) return true;
        // Equality is limited to FeedBlockItem, so another BlockItem implementation with the same
        // values is not equal; pass it through from() first to compare.
        return obj instanceof FeedBlockItem
            && equalsFields((FeedBlockItem) obj);
    }
    
    /**
     * Computes hash code from attributes: {@code itemId}, {@code blockId}, {@code serverOrder}, {@code firstFractionOrder}, {@code gridType}, {@code fraction}, {@code name}, {@code parent}, {@code diskItem}, {@code mpfsFileId}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Starts from 31 * 17 = 527 and folds in each field with multiplier 17 in the same order
        // as equalsFields, so equal instances always produce equal hashes; int overflow just
        // wraps.
        int h = 527 + itemId.hashCode();
        // Longs.hashCode folds the high and low 32 bits of blockId, since a plain int cast would
        // drop the high half.
        h = h * 17 + Longs.hashCode(blockId);
        h = h * 17 + serverOrder;
        h = h * 17 + firstFractionOrder;
        h = h * 17 + gridType;
        h = h * 17 + fraction;
        h = h * 17 + name.hashCode();
        h = h * 17 + parent.hashCode();
        h = h * 17 + diskItem.hashCode();
        h = h * 17 + mpfsFileId.hashCode();
        return h;
    }
    
    /**
     * Prints the immutable value {@code FeedBlockItem} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // omitNullValues has no effect on a built instance because no field can be null, but it
        // keeps toString usable if that rule ever changes.
        return MoreObjects.toStringHelper("FeedBlockItem")
            .omitNullValues()
            .add("id", itemId)
            .add("blockId", blockId)
            .add("serverOrder", serverOrder)
            .add("firstFractionOrder", firstFractionOrder)
            .add("gridType", gridType)
            .add("fraction", fraction)
            .add("name", name)
            .add("parent", parent)
            .add("diskItem", diskItem)
            .add("mpfsFileId", mpfsFileId)
            .toString();
    }
}
