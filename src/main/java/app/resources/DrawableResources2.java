/*
 * Holds a set of drawable handles, each created on demand through kotlin Lazy. The static
 * initializer builds every Lazy by wrapping an index-carrying supplier (DrawableSupplierB2,
 * HomeDrawableSource, InviteDrawableSource or MeDrawableSource) in LazyKt.lazy, and assigns most
 * of them to the public static fields. Only a getter call or a direct getValue on a field runs a
 * supplier. The first such call builds the DrawableResource and caches it, and every later read
 * returns that same object. Field numbers do not follow supplier indices, so the static block is
 * the only map from a field to its source.
 */
package app.resources;

import kotlin.Lazy;
import kotlin.LazyKt;
import org.jetbrains.compose.resources.DrawableResource;

public abstract class DrawableResources2 {

   /**
    * Each field is a raw kotlin Lazy assigned once in the static block. The value type is checked
    * only when a getter casts it to DrawableResource, so code reading a field directly must cast
    * it the same way.
    */
   public static final Lazy resourceItem01;
   public static final Lazy resourceItem02;
   public static final Lazy resourceItem03;
   public static final Lazy resourceItem04;
   public static final Lazy resourceItem05;
   public static final Lazy resourceItem06;
   public static final Lazy resourceItem07;
   public static final Lazy resourceItem08;
   public static final Lazy resourceItem09;
   public static final Lazy resourceItem10;
   public static final Lazy resourceItem11;
   public static final Lazy resourceItem12;
   public static final Lazy resourceItem13;
   public static final Lazy resourceItem14;
   public static final Lazy resourceItem15;
   public static final Lazy resourceItem16;
   public static final Lazy resourceItem17;
   public static final Lazy resourceItem18;
   public static final Lazy resourceItem19;
   public static final Lazy resourceItem20;
   public static final Lazy resourceItem21;
   public static final Lazy resourceItem22;
   public static final Lazy resourceItem23;
   public static final Lazy resourceItem24;
   public static final Lazy resourceItem25;
   public static final Lazy resourceItem26;
   public static final Lazy resourceItem27;
   public static final Lazy resourceItem28;
   public static final Lazy resourceItem29;
   public static final Lazy resourceItem30;
   public static final Lazy resourceItem31;
   public static final Lazy resourceItem32;
   public static final Lazy resourceItem33;
   public static final Lazy resourceItem34;
   public static final Lazy resourceItem35;
   public static final Lazy resourceItem36;
   public static final Lazy resourceItem37;
   public static final Lazy resourceItem38;
   public static final Lazy resourceItem39;
   public static final Lazy resourceItem40;
   public static final Lazy resourceItem41;
   public static final Lazy resourceItem42;
   public static final Lazy resourceItem43;
   public static final Lazy resourceItem44;
   public static final Lazy resourceItem45;
   public static final Lazy resourceItem46;
   public static final Lazy resourceItem47;
   public static final Lazy resourceItem48;
   public static final Lazy resourceItem49;
   public static final Lazy resourceItem50;
   public static final Lazy resourceItem51;
   public static final Lazy resourceItem52;
   public static final Lazy resourceItem53;
   public static final Lazy resourceItem54;
   public static final Lazy resourceItem55;
   public static final Lazy resourceItem56;
   public static final Lazy resourceItem57;
   public static final Lazy resourceItem58;
   public static final Lazy resourceItem59;
   public static final Lazy resourceItem60;
   public static final Lazy resourceItem61;
   public static final Lazy resourceItem62;
   public static final Lazy resourceItem63;
   public static final Lazy resourceItem64;
   public static final Lazy resourceItem65;
   public static final Lazy resourceItem66;
   public static final Lazy resourceItem67;
   public static final Lazy resourceItem68;
   public static final Lazy resourceItem69;
   public static final Lazy resourceItem70;
   public static final Lazy resourceItem71;
   public static final Lazy resourceItem72;
   public static final Lazy resourceItem73;
   public static final Lazy resourceItem74;
   public static final Lazy resourceItem75;
   public static final Lazy resourceItem76;
   public static final Lazy resourceItem77;
   public static final Lazy resourceItem78;
   public static final Lazy resourceItem79;
   public static final Lazy resourceItem80;

   /**
    * The first call runs HomeDrawableSource(22).invoke() through the Lazy and caches the result.
    * Later calls return the cached object without calling the supplier again. A supplier whose
    * value is not a DrawableResource would fail here with ClassCastException rather than at class
    * load.
    */
   public static final DrawableResource getResourceItem01() {
   return (DrawableResource) resourceItem01.getValue();
}

   /**
    * Backed by InviteDrawableSource(4). The field number 02 has no arithmetic link to index 4, so
    * renumbering either side means re-reading the static block.
    */
   public static final DrawableResource getResourceItem02() {
      return (DrawableResource) resourceItem02.getValue();
   }

   /**
    * Backed by HomeDrawableSource(16). For example, the first call invokes that supplier with
    * index 16 and stores its drawable, and a second call returns the identical reference.
    */
   public static final DrawableResource getResourceItem09() {
      return (DrawableResource) resourceItem09.getValue();
   }

   /**
    * Backed by HomeDrawableSource(27), set just after resourceItem09's HomeDrawableSource(16).
    * Adjacent field numbers can still point at distant indices.
    */
   public static final DrawableResource getResourceItem10() {
      return (DrawableResource) resourceItem10.getValue();
   }

   /**
    * Backed by HomeDrawableSource(0), the start of the run where HomeDrawableSource indices ascend
    * alongside the field numbers.
    */
   public static final DrawableResource getResourceItem31() {
      return (DrawableResource) resourceItem31.getValue();
   }

   /**
    * Backed by HomeDrawableSource(1).
    */
   public static final DrawableResource getResourceItem32() {
      return (DrawableResource) resourceItem32.getValue();
   }

   /**
    * Backed by HomeDrawableSource(4). The next field, resourceItem36, jumps to index 12 because
    * indices 5 through 11 are assigned earlier or held only in unassigned Lazy objects.
    */
   public static final DrawableResource getResourceItem35() {
      return (DrawableResource) resourceItem35.getValue();
   }

   /**
    * Backed by HomeDrawableSource(12).
    */
   public static final DrawableResource getResourceItem36() {
      return (DrawableResource) resourceItem36.getValue();
   }

   /**
    * Backed by InviteDrawableSource(18). Index 19 of that supplier is wrapped earlier without a
    * field, so resourceItem65 continues at 20.
    */
   public static final DrawableResource getResourceItem64() {
      return (DrawableResource) resourceItem64.getValue();
   }

   /**
    * Backed by InviteDrawableSource(21).
    */
   public static final DrawableResource getResourceItem66() {
      return (DrawableResource) resourceItem66.getValue();
   }

   /**
    * Backed by InviteDrawableSource(23).
    */
   public static final DrawableResource getResourceItem68() {
      return (DrawableResource) resourceItem68.getValue();
   }

   /**
    * Backed by InviteDrawableSource(24). Like the other getters, it caches after the first read.
    */
   public static final DrawableResource getResourceItem69() {
      return (DrawableResource) resourceItem69.getValue();
   }

   static {
      // Some lazy holders are created without being kept in a field.
      LazyKt.lazy(new DrawableSupplierB2(2));
      LazyKt.lazy(new DrawableSupplierB2(4));
      LazyKt.lazy(new DrawableSupplierB2(16));
      LazyKt.lazy(new DrawableSupplierB2(28));
      LazyKt.lazy(new HomeDrawableSource(10));
      // LazyKt.lazy only stores the supplier, so loading this class builds no drawable. With the
      // default synchronized mode, concurrent first reads of one field still run its supplier
      // once.
      resourceItem01 = LazyKt.lazy(new HomeDrawableSource(22));
      resourceItem02 = LazyKt.lazy(new InviteDrawableSource(4));
      resourceItem03 = LazyKt.lazy(new InviteDrawableSource(16));
      resourceItem04 = LazyKt.lazy(new InviteDrawableSource(28));
      resourceItem05 = LazyKt.lazy(new MeDrawableSource(10));
      // DrawableSupplierB2 indices are spread across the block and never include 0 or 1. The
      // indices not given to a field here are wrapped without being kept.
      resourceItem06 = LazyKt.lazy(new DrawableSupplierB2(13));
      resourceItem07 = LazyKt.lazy(new DrawableSupplierB2(24));
      resourceItem08 = LazyKt.lazy(new HomeDrawableSource(5));
      resourceItem09 = LazyKt.lazy(new HomeDrawableSource(16));
      resourceItem10 = LazyKt.lazy(new HomeDrawableSource(27));
      resourceItem11 = LazyKt.lazy(new InviteDrawableSource(8));
      LazyKt.lazy(new InviteDrawableSource(19));
      resourceItem12 = LazyKt.lazy(new MeDrawableSource(0));
      resourceItem13 = LazyKt.lazy(new MeDrawableSource(11));
      resourceItem14 = LazyKt.lazy(new DrawableSupplierB2(3));
      resourceItem15 = LazyKt.lazy(new DrawableSupplierB2(5));
      LazyKt.lazy(new DrawableSupplierB2(6));
      resourceItem16 = LazyKt.lazy(new DrawableSupplierB2(7));
      resourceItem17 = LazyKt.lazy(new DrawableSupplierB2(8));
      resourceItem18 = LazyKt.lazy(new DrawableSupplierB2(9));
      resourceItem19 = LazyKt.lazy(new DrawableSupplierB2(10));
      resourceItem20 = LazyKt.lazy(new DrawableSupplierB2(11));
      resourceItem21 = LazyKt.lazy(new DrawableSupplierB2(12));
      LazyKt.lazy(new DrawableSupplierB2(14));
      resourceItem22 = LazyKt.lazy(new DrawableSupplierB2(15));
      resourceItem23 = LazyKt.lazy(new DrawableSupplierB2(17));
      resourceItem24 = LazyKt.lazy(new DrawableSupplierB2(18));
      resourceItem25 = LazyKt.lazy(new DrawableSupplierB2(19));
      resourceItem26 = LazyKt.lazy(new DrawableSupplierB2(20));
      resourceItem27 = LazyKt.lazy(new DrawableSupplierB2(21));
      resourceItem28 = LazyKt.lazy(new DrawableSupplierB2(22));
      LazyKt.lazy(new DrawableSupplierB2(23));
      resourceItem29 = LazyKt.lazy(new DrawableSupplierB2(25));
      resourceItem30 = LazyKt.lazy(new DrawableSupplierB2(26));
      LazyKt.lazy(new DrawableSupplierB2(27));
      LazyKt.lazy(new DrawableSupplierB2(29));
      // From here, HomeDrawableSource indices mostly ascend. Across the whole block,
      // HomeDrawableSource and InviteDrawableSource each receive every index from 0 to 29 exactly
      // once, counting both the assigned and the unkept Lazy objects.
      resourceItem31 = LazyKt.lazy(new HomeDrawableSource(0));
      resourceItem32 = LazyKt.lazy(new HomeDrawableSource(1));
      resourceItem33 = LazyKt.lazy(new HomeDrawableSource(2));
      resourceItem34 = LazyKt.lazy(new HomeDrawableSource(3));
      resourceItem35 = LazyKt.lazy(new HomeDrawableSource(4));
      LazyKt.lazy(new HomeDrawableSource(6));
      LazyKt.lazy(new HomeDrawableSource(7));
      LazyKt.lazy(new HomeDrawableSource(8));
      LazyKt.lazy(new HomeDrawableSource(9));
      LazyKt.lazy(new HomeDrawableSource(11));
      resourceItem36 = LazyKt.lazy(new HomeDrawableSource(12));
      resourceItem37 = LazyKt.lazy(new HomeDrawableSource(13));
      resourceItem38 = LazyKt.lazy(new HomeDrawableSource(14));
      resourceItem39 = LazyKt.lazy(new HomeDrawableSource(15));
      resourceItem40 = LazyKt.lazy(new HomeDrawableSource(17));
      resourceItem41 = LazyKt.lazy(new HomeDrawableSource(18));
      resourceItem42 = LazyKt.lazy(new HomeDrawableSource(19));
      resourceItem43 = LazyKt.lazy(new HomeDrawableSource(20));
      resourceItem44 = LazyKt.lazy(new HomeDrawableSource(21));
      resourceItem45 = LazyKt.lazy(new HomeDrawableSource(23));
      resourceItem46 = LazyKt.lazy(new HomeDrawableSource(24));
      resourceItem47 = LazyKt.lazy(new HomeDrawableSource(25));
      resourceItem48 = LazyKt.lazy(new HomeDrawableSource(26));
      resourceItem49 = LazyKt.lazy(new HomeDrawableSource(28));
      resourceItem50 = LazyKt.lazy(new HomeDrawableSource(29));
      // InviteDrawableSource run. Indices 5, 7 and 19 produce Lazy objects with no field, so field
      // numbers here fall out of step with the indices.
      resourceItem51 = LazyKt.lazy(new InviteDrawableSource(0));
      resourceItem52 = LazyKt.lazy(new InviteDrawableSource(1));
      resourceItem53 = LazyKt.lazy(new InviteDrawableSource(2));
      resourceItem54 = LazyKt.lazy(new InviteDrawableSource(3));
      LazyKt.lazy(new InviteDrawableSource(5));
      resourceItem55 = LazyKt.lazy(new InviteDrawableSource(6));
      LazyKt.lazy(new InviteDrawableSource(7));
      resourceItem56 = LazyKt.lazy(new InviteDrawableSource(9));
      resourceItem57 = LazyKt.lazy(new InviteDrawableSource(10));
      resourceItem58 = LazyKt.lazy(new InviteDrawableSource(11));
      resourceItem59 = LazyKt.lazy(new InviteDrawableSource(12));
      resourceItem60 = LazyKt.lazy(new InviteDrawableSource(13));
      resourceItem61 = LazyKt.lazy(new InviteDrawableSource(14));
      resourceItem62 = LazyKt.lazy(new InviteDrawableSource(15));
      resourceItem63 = LazyKt.lazy(new InviteDrawableSource(17));
      resourceItem64 = LazyKt.lazy(new InviteDrawableSource(18));
      resourceItem65 = LazyKt.lazy(new InviteDrawableSource(20));
      resourceItem66 = LazyKt.lazy(new InviteDrawableSource(21));
      resourceItem67 = LazyKt.lazy(new InviteDrawableSource(22));
      resourceItem68 = LazyKt.lazy(new InviteDrawableSource(23));
      resourceItem69 = LazyKt.lazy(new InviteDrawableSource(24));
      resourceItem70 = LazyKt.lazy(new InviteDrawableSource(25));
      resourceItem71 = LazyKt.lazy(new InviteDrawableSource(26));
      resourceItem72 = LazyKt.lazy(new InviteDrawableSource(27));
      resourceItem73 = LazyKt.lazy(new InviteDrawableSource(29));
      // MeDrawableSource uses indices 0 to 11 across the block. Indices 4 and 5 are not kept, so
      // resourceItem77 takes index 6.
      resourceItem74 = LazyKt.lazy(new MeDrawableSource(1));
      resourceItem75 = LazyKt.lazy(new MeDrawableSource(2));
      resourceItem76 = LazyKt.lazy(new MeDrawableSource(3));
      LazyKt.lazy(new MeDrawableSource(4));
      LazyKt.lazy(new MeDrawableSource(5));
      resourceItem77 = LazyKt.lazy(new MeDrawableSource(6));
      resourceItem78 = LazyKt.lazy(new MeDrawableSource(7));
      resourceItem79 = LazyKt.lazy(new MeDrawableSource(8));
      resourceItem80 = LazyKt.lazy(new MeDrawableSource(9));
   }
}
