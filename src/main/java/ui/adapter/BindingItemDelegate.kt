/*
 * Lets a RecyclerView item be written as a delegate object. A subclass declares its view binding
 * through ViewBindingProperty, which inflates the layout into parentView without attaching it and
 * installs the holder. The holder's bind casts each item to V and passes it to the delegate's
 * bind.
 */
package ui.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

abstract class BindingItemDelegate<V>(
  val parentView: ViewGroup
) {

  val context: Context = parentView.context
  var bindCallback: ((V, Bundle) -> Unit)? = null

  /**
   * Set only when a ViewBindingProperty is created, so reading it or calling getPosition earlier
   * throws UninitializedPropertyAccessException.
   */
  lateinit var holder: ItemViewHolder

  abstract fun bind(value: V)

  /**
   * Returns RecyclerView.NO_POSITION while the holder is not bound to an adapter.
   */
  fun getPosition() = holder.bindingAdapterPosition

  abstract class ItemViewHolder(viewBinding: ViewBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    abstract fun bind(item: Any)

    abstract fun unbind()
  }

  // Inflates the binding once and installs a holder that forwards binding to this delegate.
  inner class ViewBindingProperty<T : ViewBinding>(
    inflate: (
      LayoutInflater,
      ViewGroup,
      Boolean
    ) -> T
  ) : ReadOnlyProperty<BindingItemDelegate<*>, T> {

    private val binding: T = inflate(
      LayoutInflater.from(parentView.context),
      parentView,
      false
    )

    /**
     * Each property instance overwrites holder, so a delegate with two binding properties keeps
     * only the last one's holder.
     */
    init {
      holder = object : ItemViewHolder(binding) {

        @Suppress("UNCHECKED_CAST")
        override fun bind(item: Any) {
          this@BindingItemDelegate.bind(item as V)
        }

        override fun unbind() = Unit
      }
    }

    override fun getValue(
      thisRef: BindingItemDelegate<*>,
      property: KProperty<*>
    ): T = binding
  }
}
