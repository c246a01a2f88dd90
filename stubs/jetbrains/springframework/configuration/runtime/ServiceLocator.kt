// Stands in for the Spring service locator over the context the start hands it.
package jetbrains.springframework.configuration.runtime

import org.springframework.context.ApplicationContext

object ServiceLocator {
    lateinit var context: ApplicationContext

    fun getBean(name: String): Any = context.getBean(name)
}
