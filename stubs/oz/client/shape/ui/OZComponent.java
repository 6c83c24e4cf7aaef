/*
 * Stand-in for the report viewer SDK's handle of a report component, as the page host hands it to
 * a FindComponentSelector. Input components are such components too.
 */
package oz.client.shape.ui;

public interface OZComponent {
}
