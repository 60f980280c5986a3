(function () {
    var pattern = new RegExp('%s', 'i');
    var nodes = document.querySelectorAll('*');
    for (var i = nodes.length - 1; i >= 0; i--) {
        var node = nodes[i];
        if (pattern.test(node.id) || pattern.test(node.getAttribute('class') || '')) {
            node.parentNode.removeChild(node);
        }
    }
})();
